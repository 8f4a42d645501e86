// Stand-in for the Google Mobile Ads SDK's InitializationCompleteCallback: a mediation adapter's init outcome.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}

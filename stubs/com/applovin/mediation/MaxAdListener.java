// Stand-in for the AppLovin SDK's MaxAdListener.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}

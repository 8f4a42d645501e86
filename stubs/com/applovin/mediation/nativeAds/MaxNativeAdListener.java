// Stand-in for the AppLovin SDK's MaxNativeAdListener.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public interface MaxNativeAdListener {
    void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);
}

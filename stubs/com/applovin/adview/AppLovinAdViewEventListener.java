// Stand-in for the AppLovin SDK's AppLovinAdViewEventListener.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinAdViewEventListener {
    void adFailedToDisplay(AppLovinAd ad, AppLovinAdView view, AppLovinAdViewDisplayErrorCode code);
}

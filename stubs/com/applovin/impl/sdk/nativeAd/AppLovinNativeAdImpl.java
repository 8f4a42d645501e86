// Stand-in for the AppLovin SDK's AppLovinNativeAdImpl: its forward takes the app's argument; with no ad served here, nothing follows.
package com.applovin.impl.sdk.nativeAd;

import com.applovin.impl.v4;

public class AppLovinNativeAdImpl {
    public static Object u(v4 source) {
        return null;
    }
}

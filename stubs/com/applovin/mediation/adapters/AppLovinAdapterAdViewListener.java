// Stand-in for the AppLovin SDK's AppLovinAdapterAdViewListener: its forwards take the app's arguments; with no ad served here, nothing follows.
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdapterAdViewListener {
    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad) {}
}

// Stand-in for the AppLovin SDK's MaxNativeAdView: its forwards take the app's arguments; with no ad served here, nothing follows.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, View view) {}
}

// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.sdk.nativeAd;

public class b_2 {
    public static void e(b_2 loader, AppLovinNativeAdImpl ad) {}
}

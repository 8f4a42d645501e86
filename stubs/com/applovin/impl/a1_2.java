// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import adcallbacks.AdCallback;

import android.app.Activity;

import java.util.List;

public class a1_2 {
    public static void b(a1_2 controller, com.applovin.impl.adview.a_2 adView, Activity activity, String adId) {}

    public static void c(a1_2 controller, com.applovin.impl.sdk.ad.b_2 ad, AdCallback callback) {}

    public static void a(a1_2 controller, List ads, AdCallback callback) {}
}

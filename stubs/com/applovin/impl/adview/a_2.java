// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

public class a_2 {
    public static void o(a_2 adView, String first, String second) {}

    public static void a(a_2 adView, MotionEvent event) {}

    public static void t(a_2 adView, WebView webView) {}

    public static void p(a_2 adView, AppLovinAd ad) {}
}

// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;

public class h2 {
    public static void e(h2 presenter, Activity activity, AppLovinFullscreenAdViewObserver observer, ViewGroup container) {}
}

// Stand-in for the AppLovin SDK's AppLovinFullscreenActivity: its forwards take the app's arguments; with no ad served here, nothing follows.
package com.applovin.adview;

import com.applovin.impl.h2;

public class AppLovinFullscreenActivity {
    public static void c(AppLovinFullscreenActivity activity, Long delayMillis) {}

    public static void a(AppLovinFullscreenActivity activity, h2 presenter) {}
}

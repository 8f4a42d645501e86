// Stand-in for the AppLovin SDK's MaxFullscreenAdImpl: its forwards take the app's arguments; with no ad served here, nothing follows.
package com.applovin.impl.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.l_2;

import com.applovin.impl.h_2;
import com.applovin.mediation.MaxError;

public class MaxFullscreenAdImpl {
    public static void g(MaxFullscreenAdImpl ad, Activity activity, Context context, h_2 loaded) {}

    public static void d(MaxFullscreenAdImpl ad, String placement, String customData, Activity activity) {}

    public static void e(MaxFullscreenAdImpl ad, String placement, String customData, Activity activity, ViewGroup container,
            l_2 lifecycle) {}

    public static class b_2 {
        public static void a(b_2 listener, String adUnitId, MaxError error) {}
    }
}

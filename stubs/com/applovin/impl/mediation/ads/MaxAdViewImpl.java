// Stand-in for the AppLovin SDK's MaxAdViewImpl: its forward takes the app's arguments; with no ad served here, nothing follows.
package com.applovin.impl.mediation.ads;

import com.applovin.impl.h_2;

public class MaxAdViewImpl {
    public static void m(MaxAdViewImpl adView, a_2.a_3 listener, h_2 ad) {}
}

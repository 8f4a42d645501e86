// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

public class b_2 {
    public static void e(b_2 service, d_2 request, AppLovinPostbackListener listener) {}
}

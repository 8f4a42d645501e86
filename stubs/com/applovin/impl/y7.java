// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import com.applovin.impl.sdk.network.e_2;
import com.applovin.sdk.AppLovinPostbackListener;

public class y7 {
    public static void f(y7 service, e_2 request, AppLovinPostbackListener listener) {}
}

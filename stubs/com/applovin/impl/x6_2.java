// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.k_2;

public class x6_2 {
    public static void b(k_2 sdk, String adUnitId, b_2 ad) {}
}

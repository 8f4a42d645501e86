// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl.mediation.ads;

import com.applovin.impl.sdk.k_2;
import com.applovin.mediation.MaxAdFormat;

public class a_2 {
    public static void b(String adUnitId, String placement, MaxAdFormat format, String networkName, k_2 sdk, String customData) {}

    public static class a_3 {
    }
}

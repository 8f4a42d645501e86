// Stand-in for a Vungle SDK platform helper: the forward of ActionRunnable 17.
package com.vungle.ads.internal.platform;

public class a_2 {
    public static void a(a_2 target, platform.PlatformResult result) {
    }
}

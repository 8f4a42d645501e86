// Stand-in for the Vungle SDK's entry class: the forwards that BackgroundTask and DispatchTask 23 call.
package com.vungle.ads;

public class p_2 {
    public static void b() {
    }

    public static void c(com.vungle.ads.internal.protos.Sdk$SDKError.b_2 reason, String message, com.vungle.ads.internal.util.l_2 logEntry) {
    }
}

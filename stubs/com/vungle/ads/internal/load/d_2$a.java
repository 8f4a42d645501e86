// Stand-in for a Vungle SDK ad loader's helper: the forwards of ActionRunnable 16 and DispatchTask 26.
package com.vungle.ads.internal.load;

public class d_2$a {
    public static void a(d_2 loader, Throwable error) {
    }

    public static void b(d_2 loader, ads.AdPayload payload, com.vungle.ads.internal.network.f_2 response) {
    }
}

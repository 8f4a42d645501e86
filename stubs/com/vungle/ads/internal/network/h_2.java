// Stand-in for a Vungle SDK network class: the forward of TaskRunner's default kind.
package com.vungle.ads.internal.network;

public class h_2 {
    public static void a(h_2 client, g_2 request, String url, boolean flag) {
    }
}

// Stand-in for a Vungle SDK downloader: the forward of DispatchTask 24.
package com.vungle.ads.internal.downloader;

public class h_2 {
    public static void a(i_2 request, h_2 downloader, g_2 listener) {
    }
}

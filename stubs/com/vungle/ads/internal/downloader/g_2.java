// Stand-in for a Vungle SDK downloader object, passed to h_2.a.
package com.vungle.ads.internal.downloader;

public class g_2 {
}

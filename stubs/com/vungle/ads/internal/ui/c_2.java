// Stand-in for a Vungle SDK UI class: the forwards of ActionRunnable 18, DispatchRunnable and DispatchTask 27/28.
package com.vungle.ads.internal.ui;

import android.os.Handler;
import android.webkit.WebView;

public class c_2 {
    public static void a(c_2 target, WebView webView) {
    }

    public static void b(k5.g_2 value, String url, s6.v_2 other, Handler handler, c_2 target, WebView webView) {
    }

    public static void c(c_2 target, Handler handler, WebView webView) {
    }

    public static void d(c_2 target, WebView webView, String text) {
    }
}

/*
 * Forwards WebView script registration to WebViewSupport: one overload registers a script along
 * with its resource URLs and an injection callback, and the other unregisters it.
 */
package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import webview.WebViewCallback;
import webview.WebViewSupport;

public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String script) {
        WebViewSupport.unregister(webView, script);
    }

    /**
     * All four arguments are passed through unchanged, and nothing is checked here.
     */
    public void a(
            @NonNull WebView webView,
            @NonNull String script,
            @NonNull Set<String> omidResourceUrls,
            @NonNull WebViewCallback injectionCallback) {
        WebViewSupport.register(webView, script, omidResourceUrls, injectionCallback);
    }
}

package webview;

import android.webkit.WebView;

/** Told when WebViewSupport has run a registered script in a WebView's page. */
public interface WebViewCallback {
    void onInjected(WebView webView, String script);
}

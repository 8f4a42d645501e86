package webview;

import android.net.Uri;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The scripts registered on each WebView (by the OMID i_2 helpers). A script registered with a set
 * of allowed URLs runs in the page the WebView shows when that page has the origin of one of them
 * ("*" allows any page); unregistering removes it.
 */
public final class WebViewSupport {
    private static final Map<WebView, Map<String, Set<String>>> SCRIPTS = new WeakHashMap<>();

    private WebViewSupport() {
    }

    public static synchronized void register(WebView webView, String script, Set<String> allowedUrls, WebViewCallback callback) {
        SCRIPTS.computeIfAbsent(webView, v -> new LinkedHashMap<>()).put(script, new LinkedHashSet<>(allowedUrls));
        if (allows(allowedUrls, webView.getUrl())) {
            webView.evaluateJavascript(script, result -> callback.onInjected(webView, script));
        }
    }

    public static synchronized void unregister(WebView webView, String script) {
        Map<String, Set<String>> scripts = SCRIPTS.get(webView);
        if (scripts != null && scripts.remove(script) != null && scripts.isEmpty()) {
            SCRIPTS.remove(webView);
        }
    }

    /** The scripts registered on the WebView, in the order they were registered. */
    public static synchronized Set<String> scripts(WebView webView) {
        Map<String, Set<String>> scripts = SCRIPTS.get(webView);
        return scripts == null ? new LinkedHashSet<>() : new LinkedHashSet<>(scripts.keySet());
    }

    static boolean allows(Set<String> allowedUrls, String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String origin = origin(pageUrl);
        for (String allowed : allowedUrls) {
            if (allowed.equals("*") || origin.equals(origin(allowed))) {
                return true;
            }
        }
        return false;
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }
}

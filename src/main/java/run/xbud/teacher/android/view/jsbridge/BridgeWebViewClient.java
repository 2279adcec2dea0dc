/*
 * Web client that completes the bridge for BridgeWebView: it intercepts navigations to the bridge
 * scheme and injects the bridge script after each page load.
 */
package run.xbud.teacher.android.view.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            try {
                // Strips the scheme and URL-decodes the rest into the page's JSON. A bad message
                // is printed and dropped, and the navigation is still stopped by returning true.
                mWebView.handleMessage(URLDecoder.decode(url.substring(BridgeWebView.SCHEME.length()), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.evaluateJavascript(BridgeWebView.BRIDGE_JS, null);
    }
}

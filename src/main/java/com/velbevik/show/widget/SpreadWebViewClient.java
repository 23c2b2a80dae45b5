package com.velbevik.show.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the campaign page's appscheme:// links to the view; other links load in the view.
 */
class SpreadWebViewClient extends WebViewClient {

    final SpreadWebView view;

    SpreadWebViewClient(SpreadWebView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null && url.startsWith("appscheme://")) {
            return view.handleScheme(url);
        }
        return false;
    }
}

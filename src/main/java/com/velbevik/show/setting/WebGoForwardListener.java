/*
 * Steps forward one page in the WebView on click; at the last page it does nothing.
 */
package com.velbevik.show.setting;

import android.view.View;

class WebGoForwardListener implements View.OnClickListener {

    final WebActivity webActivity;

    WebGoForwardListener(final WebActivity activity) {
        webActivity = activity;
    }

    public void onClick(final View v) {
        if (webActivity.webView.canGoForward()) {
            webActivity.webView.goForward();
        }
    }

}

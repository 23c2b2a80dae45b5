/*
 * Steps back one page in the WebView on click; at the first page it does nothing.
 */
package com.velbevik.show.setting;

import android.view.View;

class WebGoBackListener implements View.OnClickListener {

    final WebActivity webActivity;

    WebGoBackListener(final WebActivity activity) {
        webActivity = activity;
    }

    public void onClick(final View v) {
        if (webActivity.webView.canGoBack()) {
            webActivity.webView.goBack();
        }
    }

}

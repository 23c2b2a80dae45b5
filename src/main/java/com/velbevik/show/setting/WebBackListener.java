/*
 * Back button for the web screen: it steps back in the WebView history when it can, and closes the
 * activity when there is no page to go back to.
 */
package com.velbevik.show.setting;

import android.view.View;

class WebBackListener implements View.OnClickListener {

    final WebActivity webActivity;

    WebBackListener(final WebActivity activity) {
        webActivity = activity;
    }

    public void onClick(final View v) {
        if (webActivity.webView.canGoBack()) {
            webActivity.webView.goBack();
        } else {
            webActivity.finish();
        }
    }

}

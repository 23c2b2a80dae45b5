/*
 * Reloads the WebView's current page on click.
 */
package com.velbevik.show.setting;

import android.view.View;

class WebReloadListener implements View.OnClickListener {

    final WebActivity webActivity;

    WebReloadListener(final WebActivity activity) {
        webActivity = activity;
    }

    public void onClick(final View v) {
        webActivity.webView.reload();
    }

}

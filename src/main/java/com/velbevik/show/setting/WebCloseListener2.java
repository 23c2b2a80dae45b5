/*
 * Closes the web screen on click, whatever the WebView history holds.
 */
package com.velbevik.show.setting;

import android.view.View;

class WebCloseListener2 implements View.OnClickListener {

    final WebActivity webActivity;

    WebCloseListener2(final WebActivity activity) {
        webActivity = activity;
    }

    public void onClick(final View v) {
        webActivity.finish();
    }

}

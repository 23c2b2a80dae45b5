/*
 * Close button of the browser screen: it finishes the activity.
 */
package com.velbevik.show.setting;

import android.view.View;

class WebCloseListener implements View.OnClickListener {
    final WebActivity activity;

    WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

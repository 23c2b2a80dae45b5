/*
 * Closes the template screen and returns RESULT_OK only when a download succeeded, as flagged by
 * the downloader listener; otherwise no result is set.
 */
package com.velbevik.show;

import android.app.Activity;
import android.view.View;

class WordTemplateCloseListener implements View.OnClickListener {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ WordTemplateCloseListener(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.needRefresh) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}

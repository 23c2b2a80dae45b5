/*
 * Closes the downloaded-templates screen and reports RESULT_OK only if a template was deleted
 * there; otherwise no result is set before finishing.
 */
package com.velbevik.show;

import android.app.Activity;
import android.view.View;

class WordDownloadedCloseListener implements View.OnClickListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ WordDownloadedCloseListener(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (activity.deleting) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}

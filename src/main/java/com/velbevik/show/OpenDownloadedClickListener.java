/*
 * Opens the downloaded-templates screen for a result with request code 304; that screen returns
 * RESULT_OK when templates were deleted there.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

class OpenDownloadedClickListener implements View.OnClickListener {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ OpenDownloadedClickListener(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WordDownloadedActivity.class);
        activity.startActivityForResult(intent, 304);
    }
}

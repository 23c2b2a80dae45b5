package com.velbevik.show;

import android.content.Intent;
import android.view.View;

/**
 * Opens the downloaded frames with request code 312, whose result comes back to the store.
 */
class FrameDownloadedClickListener implements View.OnClickListener {
    final FrameTemplateActivity activity;

    FrameDownloadedClickListener(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FrameDownloadedActivity.class);
        activity.startActivityForResult(intent, 312);
    }
}

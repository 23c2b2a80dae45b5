package com.velbevik.show;

import android.view.View;

/**
 * The back button of the downloaded hair templates behaves like the back key.
 */
class DownloadedBackClickListener implements View.OnClickListener {
    final HairDownloadedActivity activity;

    DownloadedBackClickListener(HairDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

package com.velbevik.show;

import android.content.Intent;
import android.view.View;

/**
 * Opens the downloaded hair templates (request 295); a template chosen there is passed on by
 * HairTemplateActivity.onActivityResult.
 */
class DownloadButtonClickListener implements View.OnClickListener {
    final HairTemplateActivity activity;

    DownloadButtonClickListener(HairTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, HairDownloadedActivity.class), 295);
    }
}

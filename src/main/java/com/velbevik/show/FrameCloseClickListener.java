package com.velbevik.show;

import android.app.Activity;
import android.view.View;

/**
 * Closes the frame store; RESULT_OK only if a download changed the template set.
 */
class FrameCloseClickListener implements View.OnClickListener {
    final FrameTemplateActivity activity;

    FrameCloseClickListener(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.needRefresh) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}

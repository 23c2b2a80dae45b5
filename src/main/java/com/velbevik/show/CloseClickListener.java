/*
 * Closes the downloaded-frames screen, reporting RESULT_OK to the caller only when a template was
 * deleted here.
 */
package com.velbevik.show;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    CloseClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // pendingDelete is set by DeleteFrameClickListener after a database delete.
        if (activity.pendingDelete) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}

/*
 * Closes the frame-delete popup without deleting anything.
 */
package com.velbevik.show;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    DismissClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deletePopup.dismiss();
    }
}

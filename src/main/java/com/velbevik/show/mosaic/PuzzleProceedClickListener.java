/*
 * When JUtils.isUnavailable(true) returns true, Common's SD-card cannot-save dialog is shown
 * instead of calling the activity's saveAndShare.
 */
package com.velbevik.show.mosaic;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;
import com.velbevik.show.Common;

class PuzzleProceedClickListener implements View.OnClickListener {
    PuzzleProceedClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if (JUtils.isUnavailable(true)) {
            Common.showSdCardCannotSaveDialog(activity);
        } else {
            activity.saveAndShare();
        }
    }

    private final PuzzleActivity activity;
}

package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

class MakeupSaveClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupSaveClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // When JUtils.isUnavailable(true) holds, Common.PACKAGE_NAME runs instead and nothing is saved.
        // Otherwise the camera flow saves as college and the rest save normally.
        if (JUtils.isUnavailable(true)) {
            Common.showSdCardCannotSaveDialog(activity);
            return;
        }
        if (activity.cameraFlow) {
            activity.saveCollege();
        } else {
            activity.saveNormal();
        }
    }
}

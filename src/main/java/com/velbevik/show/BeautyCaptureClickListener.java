package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

class BeautyCaptureClickListener implements View.OnClickListener {
    final BeautyActivity activity;

    BeautyCaptureClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(View view) {
        // The storage check comes first, so neither saving nor sharing starts when storage is
        // unavailable.
        if(JUtils.isUnavailable(true))
        {
            Common.showSdCardCannotSaveDialog(activity);
            return;
        }
        if(activity.isSaved)
        {
            activity.openShare();
            return;
        } else
        {
            activity.saveImage();
            return;
        }
    }
}

package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.data.HairTemplateInfo;

class DetectProcessListener implements Engine.OnProcessListener {
    final DetectActivity activity;

    private final HairTemplateInfo templateInfo;

    DetectProcessListener(DetectActivity detectActivity, HairTemplateInfo hairTemplateInfo) {
        activity = detectActivity;
        templateInfo =hairTemplateInfo;
    }

    @Override
    public void onProcessed(Bitmap bitmap) {
        // The result is handed to the UI thread because it updates views and activity state.
        activity.runOnUiThread(new DetectProcessRunnable(this, templateInfo, bitmap));
    }
}

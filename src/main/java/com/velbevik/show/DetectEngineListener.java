package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class DetectEngineListener implements Engine.OnProcessListener {
    final DetectActivity activity;

    DetectEngineListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onProcessed(Bitmap bitmap) {
        // Posts the processed bitmap to the UI thread before touching activity state.
        activity.runOnUiThread(new DetectEngineRunnable(this, bitmap));
    }
}

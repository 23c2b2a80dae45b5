/*
 * Engine callback for the makeup pass. It moves to the UI thread, keeps the made-up picture as
 * editedBitmap, then starts the hair pass with applyTemplate.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.data.HairTemplateInfo;

/**
 * The template's makeup style is on the picture; the hair goes on top of it.
 */
class HairStyleApplyListener implements Engine.OnProcessListener {
    final HairActivity activity;
    private final HairTemplateInfo info;

    HairStyleApplyListener(HairActivity activity, HairTemplateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onProcessed(final Bitmap bitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    activity.editedBitmap = bitmap;
                }
                // isBusy is cleared whether or not a picture came back, and the hair pass runs in
                // either case.
                activity.isBusy = false;
                activity.applyTemplate(info, false);
            }
        });
    }
}

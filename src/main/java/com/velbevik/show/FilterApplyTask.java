/*
 * Shows a newly filtered bitmap. When the strength bar is visible, the bitmap is blended at
 * strength 70; otherwise it is displayed as is.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class FilterApplyTask implements Runnable {
    final FaceBeautifyActivity activity;
    private final Bitmap bitmap;

    FilterApplyTask(FaceBeautifyActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Filter 0 hides the strength bar; any other filter shows it.
        if (activity.currentFilter == 0) {
            activity.scrollBar.hideBar();
        } else {
            activity.scrollBar.showBar();
        }
        // Stored first so it is in place when applyFilterLevel(70) runs.
        activity.overlayBitmap = bitmap;
        if (activity.scrollBar != null && activity.scrollBar.isBarShown()) {
            // Each new filter restarts at 70, keeping bar and applied level in step.
            activity.scrollBar.setPosition(70);
            activity.applyFilterLevel(70);
        } else {
            activity.faceBitmap = bitmap;
            activity.faceView.setFaceBitmap(bitmap);
        }
    }
}

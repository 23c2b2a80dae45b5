/*
 * Loader callback for the face image that hands the bitmap to the UI thread and drops the finished
 * loader.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class MakeupFaceImageListener implements ImageLoader.ImageLoaderListener {

    final MakeupActivity activity;

    MakeupFaceImageListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new MakeupFaceBitmapRunnable(this, bitmap));
        // Cleared even when the bitmap is null, so a finished loader is never kept.
        activity.faceLoader = null;
    }
}

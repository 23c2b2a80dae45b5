/*
 * ImageLoader callback for MakeupActivity: it posts the loaded bitmap, which may be null, to the
 * UI thread and then clears the activity's loadingImagePath.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class MakeupImageLoadListener implements ImageLoader.ImageLoaderListener {
    final MakeupActivity activity;

    MakeupImageLoadListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new MakeupImageLoadedRunnable(this, bitmap));
        activity.loadingImagePath = null;
    }
}

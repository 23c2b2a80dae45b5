package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class DetectImageLoadListener implements ImageLoader.ImageLoaderListener {
    final DetectActivity activity;

    DetectImageLoadListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new DetectImageLoadRunnable(this, bitmap));
        // Cleared right after posting; the runnable already holds the bitmap.
        activity.imageLoader = null;
    }
}

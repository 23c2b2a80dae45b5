/*
 * Receives the loaded face bitmap, posts a FaceBitmapUpdater to apply it on the UI thread, and
 * clears the activity's faceImageLoader reference.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * 面部图片加载监听器
 *
 */
class FaceBitmapLoadListener implements ImageLoader.ImageLoaderListener {
    final BeautyActivity activity;

    FaceBitmapLoadListener(BeautyActivity beautyActivity) {
        this.activity = beautyActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new FaceBitmapUpdater(this,bitmap));
        activity.faceImageLoader = null;
    }
}

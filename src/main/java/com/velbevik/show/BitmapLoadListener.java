/*
 * Receives the loaded preview bitmap from an ImageLoader, hands it to BitmapUpdater to apply on
 * the UI thread, and clears the activity's previewImageLoader reference.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * 加载Bitmap监听器
 *
 */
class BitmapLoadListener implements ImageLoader.ImageLoaderListener {
    final BeautyActivity activity;

    BitmapLoadListener(BeautyActivity beautyActivity) {
        this.activity = beautyActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new BitmapUpdater(this,bitmap));
        activity.previewImageLoader = null;
    }
}

/*
 * Loader callback for the main makeup image that moves the result to the UI thread and releases
 * the loader.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class MakeupImageListener implements ImageLoader.ImageLoaderListener {

    final MakeupActivity activity;

    MakeupImageListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new MakeupImageRunnable(this, bitmap));
        // The loader reference is dropped whether or not a bitmap arrived.
        activity.imageLoader = null;
    }
}

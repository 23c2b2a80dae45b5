/*
 * Takes results from the SD-card image cache and posts each loaded bitmap to the activity's UI
 * handler, where SetBitmapRunnable sets it on the target view.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageLoadedListener implements SimpleSdCardImageCache.SDCardImageCacheListener {

    final PuzzleActivity activity;

    ImageLoadedListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        // The view is not touched here; the update runs later on the handler's thread.
        activity.uiHandler.post(new SetBitmapRunnable(this, view, bitmap));
    }

    /**
     * Failed loads are ignored, so the view keeps whatever it showed before.
     */
    @Override
    public void onImageLoadFailed(Throwable t, ImageView view) {
        
    }

}

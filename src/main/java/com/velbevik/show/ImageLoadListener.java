/*
 * Loader callback that hands the bitmap to ImageLoadDoneRunnable through runOnUiThread and clears
 * the activity's loader field. That runnable may run immediately or after the field is cleared.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageLoaderListener {
   final LandscapeActivity activity;

   ImageLoadListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onImageLoaded(Bitmap bitmap) {
      this.activity.runOnUiThread(new ImageLoadDoneRunnable(this, bitmap));
      this.activity.imageLoader = null;
   }
}

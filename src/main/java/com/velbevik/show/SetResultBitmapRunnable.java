/*
 * Applies a processed bitmap on the UI thread: hides progress, shows the bitmap when a face view
 * exists, stores it as the result that SavePhotoThread saves, and clears the processing flag.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

class SetResultBitmapRunnable implements Runnable {

  final ProcessResultListener listener;
  private final Bitmap bitmap;

  SetResultBitmapRunnable(ProcessResultListener listener, Bitmap bitmap) {
    this.listener = listener;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {
    listener.activity.progressView.setVisibility(View.GONE);
    if (listener.activity.faceView != null) {
      listener.activity.faceView.setFaceBitmap(bitmap);
    }
    listener.activity.resultBitmap = bitmap;
    listener.activity.processing = false;
  }
}

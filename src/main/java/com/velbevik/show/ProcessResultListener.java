/*
 * Engine callback that hands the processed bitmap to a SetResultBitmapRunnable, so the views are
 * touched only on the UI thread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class ProcessResultListener implements Engine.OnProcessListener {

  final BeautyActivity activity;

  ProcessResultListener(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Bitmap bitmap) {
    activity.runOnUiThread(new SetResultBitmapRunnable(this, bitmap));
  }
}

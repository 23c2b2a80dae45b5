/*
 * Engine callback that, once processing ends, posts a FaceStyleRunnable to the UI thread; the
 * delivered bitmap is not passed along.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;

class FaceProcessListener implements Engine.OnProcessListener {

  final BeautyActivity activity;

  FaceProcessListener(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Bitmap bitmap) {
    activity.runOnUiThread(new FaceStyleRunnable(this));
  }
}

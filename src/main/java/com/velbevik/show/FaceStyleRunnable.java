/*
 * Runs on the UI thread after face processing: hides progress, shows the activity's current result
 * bitmap, rebuilds the current style from the engine's model and clears the processing flag.
 */
package com.velbevik.show;

import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;

class FaceStyleRunnable implements Runnable {

  final FaceProcessListener listener;

  FaceStyleRunnable(FaceProcessListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.activity.progressView != null) {
      listener.activity.progressView.setVisibility(View.GONE);
    }
    if (listener.activity.faceView != null) {
      listener.activity.faceView.setFaceBitmap(listener.activity.resultBitmap);
    }
    Style newStyle = Style.a(listener.activity, Engine.getInstance()
        .getModel());
    listener.activity.currentStyle = newStyle;
    listener.activity.processing = false;
  }
}

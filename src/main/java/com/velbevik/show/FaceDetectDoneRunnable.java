/*
 * Posted by FaceDetectTask after a word template is applied. On the handler's thread it redraws
 * the word GL view, shows the GL root and records the view as shown.
 */
package com.velbevik.show;

import android.view.View;

class FaceDetectDoneRunnable implements Runnable {
   final FaceDetectTask task;

   FaceDetectDoneRunnable(FaceDetectTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.activity.wordGlView.invalidate();
      this.task.activity.glRootView.setVisibility(View.VISIBLE);
      this.task.activity.wordGlShown = true;
   }
}

/*
 * Delayed step that ApplyEffectRunnable posts after merging a word. It hides the GL root and the
 * bottom bar, slides the workspace down and shows the contrast button again.
 */
package com.velbevik.show;

import android.view.View;

class ShowToolbarRunnable implements Runnable {
   final ApplyEffectRunnable task;

   ShowToolbarRunnable(ApplyEffectRunnable task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.listener.activity.glRootView.setVisibility(View.GONE);
      this.task.listener.activity.bottomBar.hideBar();
      this.task.listener.activity.workspace.startAnimation(this.task.listener.activity.slideDownAnimation);
      this.task.listener.activity.contrastButton.setVisibility(View.VISIBLE);
   }
}

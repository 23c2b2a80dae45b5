/*
 * Replaces the face view with the frame layout and shows the loaded frame. setSize takes the
 * workspace's current width and height, which are 0 before layout, and it is called before
 * showFrame.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.server.data.FrameViewItemData;

class FrameViewShowRunnable implements Runnable {
   private final FrameViewItemData data;
   private final boolean isFromHome;
   final FrameViewLoadTask task;

   FrameViewShowRunnable(FrameViewLoadTask task, FrameViewItemData data, boolean isFromHome) {
      this.task = task;
      this.data = data;
      this.isFromHome = isFromHome;
   }

   @Override
   public void run() {
      this.task.activity.faceView.setVisibility(View.GONE);
      this.task.activity.frameLayout.setVisibility(View.VISIBLE);
      this.task.activity.frameLayout.setSize(this.task.activity.workspace.getWidth(), this.task.activity.workspace.getHeight());
      this.task.activity.frameLayout.showFrame(this.data, this.isFromHome);
   }
}

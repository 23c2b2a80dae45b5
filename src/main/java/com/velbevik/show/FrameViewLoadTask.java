/*
 * Reads a frame template from a path. When the template has an image, it posts
 * FrameViewShowRunnable to the UI handler so the frame is shown on that handler's thread; a null
 * result or a missing image posts nothing.
 */
package com.velbevik.show;

import com.velbevik.show.server.data.FrameViewItemData;

class FrameViewLoadTask implements Runnable {
   final LandscapeActivity activity;
   private final String path;
   private final boolean isFromHome;

   FrameViewLoadTask(LandscapeActivity activity, String path, boolean isFromHome) {
      this.activity = activity;
      this.path = path;
      this.isFromHome = isFromHome;
   }

   @Override
   public void run() {
      FrameViewItemData data = this.activity.loadFrameTemplate(this.path, this.isFromHome);
      if(data != null && data.getImage() != null) {
         this.activity.uiHandler.post(new FrameViewShowRunnable(this, data, this.isFromHome));
      }

   }
}

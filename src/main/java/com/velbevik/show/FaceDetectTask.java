/*
 * Loads a word template from a path and applies it to the word GL view. It then posts
 * FaceDetectDoneRunnable so the view is revealed on the UI handler's thread.
 */
package com.velbevik.show;

class FaceDetectTask implements Runnable {
   final LandscapeActivity activity;
   private final String path;
   private final boolean isFromHome;

   FaceDetectTask(LandscapeActivity activity, String path, boolean isFromHome) {
      this.activity = activity;
      this.path = path;
      this.isFromHome = isFromHome;
   }

   @Override
   public void run() {
      this.activity.wordTemplate = this.activity.loadWordTemplate(this.path, this.isFromHome);
      // The loaded template is stored on the activity even when it is null. A null template or
      // image skips the reset and posts nothing.
      if(this.activity.wordTemplate != null && this.activity.wordTemplate.getImage() != null) {
         this.activity.wordGlView.resetState();
         this.activity.wordGlView.applyTemplate(this.activity.wordTemplate, this.isFromHome);
         this.activity.uiHandler.post(new FaceDetectDoneRunnable(this));
      }

   }
}

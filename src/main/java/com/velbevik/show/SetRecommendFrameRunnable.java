/*
 * Pushes the activity's current frameList into the bottom bar as recommended frames and refreshes
 * that list. bottomBar must be non-null when this runs.
 */
package com.velbevik.show;

class SetRecommendFrameRunnable implements Runnable {
   final LandscapeActivity activity;

   SetRecommendFrameRunnable(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.bottomBar.setRecommendFrameTemplateData(this.activity.frameList);
      this.activity.bottomBar.refreshRecommendFrames();
   }
}

/*
 * Pushes the activity's current wordList into the bottom bar as recommended words and refreshes
 * that list. bottomBar must be non-null when this runs.
 */
package com.velbevik.show;

class SetRecommendWordRunnable implements Runnable {
   final LandscapeActivity activity;

   SetRecommendWordRunnable(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.bottomBar.setRecommendWordTemplateData(this.activity.wordList);
      this.activity.bottomBar.refreshRecommendWords();
   }
}

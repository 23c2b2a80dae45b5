/*
 * Runnable that asks the activity to recompute its GL layout through updateGlLayout.
 */
package com.velbevik.show;

class RefreshRunnable implements Runnable {
   final LandscapeActivity activity;

   RefreshRunnable(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.updateGlLayout();
   }
}

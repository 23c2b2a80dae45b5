/*
 * Finishes the switch into frame mode when its animation ends. The title bar and bottom layout are
 * hidden and the workspace starts sliding up, then the bottom bar gets mode 4 with the frames
 * label.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class AnimEndFramesListener implements Animation.AnimationListener {
   final LandscapeActivity activity;

   AnimEndFramesListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.titleBar.setVisibility(View.INVISIBLE);
      this.activity.bottomLayout.setVisibility(View.GONE);
      this.activity.workspace.startAnimation(this.activity.slideUpAnimation);
      // Mode 4 is the same number that SearchTask compares bottomMode against when it routes typed
      // text to the frame layout.
      this.activity.showBottomBarMode(this.activity.getResources().getString(R.string.frames), 4);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

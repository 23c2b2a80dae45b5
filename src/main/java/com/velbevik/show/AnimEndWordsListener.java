/*
 * Finishes the switch into word mode when its animation ends. The title bar and bottom layout are
 * hidden, the bottom bar gets mode 2 with the words label, and the workspace starts sliding up.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class AnimEndWordsListener implements Animation.AnimationListener {
   final LandscapeActivity activity;

   AnimEndWordsListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.titleBar.setVisibility(View.INVISIBLE);
      this.activity.bottomLayout.setVisibility(View.GONE);
      // Mode 2 is the same number that SearchTask compares bottomMode against when it sends typed
      // text to the word GL view.
      this.activity.showBottomBarMode(this.activity.getResources().getString(R.string.words), 2);
      this.activity.workspace.startAnimation(this.activity.slideUpAnimation);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

/*
 * Finishes the switch into feature mode when the animation it listens to ends: the bottom bar gets
 * mode 1 with the feature label and the workspace starts its slide-up.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class AnimEndFeatureListener implements Animation.AnimationListener {
   final LandscapeActivity activity;

   AnimEndFeatureListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.showBottomBarMode(this.activity.getResources().getString(R.string.feature), 1);
      this.activity.workspace.startAnimation(this.activity.slideUpAnimation);
      // The title bar turns INVISIBLE and so keeps its space. The bottom layout turns GONE and
      // gives its space up.
      this.activity.titleBar.setVisibility(View.INVISIBLE);
      this.activity.bottomLayout.setVisibility(View.GONE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

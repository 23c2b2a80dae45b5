/*
 * Runs when the workspace slide-up ends. It removes the title bar and gives the workspace a zero
 * top margin plus the bottom margin fixed at construction, so the workspace takes the freed space.
 * The new params copy only width and height, and clearAnimation then drops the finished slide.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideUpAnimEndListener implements Animation.AnimationListener {
   private final int bottomMargin;
   final LandscapeActivity activity;

   SlideUpAnimEndListener(LandscapeActivity activity, int bottomMargin) {
      this.activity = activity;
      this.bottomMargin = bottomMargin;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.titleBar.setVisibility(View.GONE);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.workspace.getLayoutParams());
      params.setMargins(0, 0, 0, this.bottomMargin);
      this.activity.workspace.setLayoutParams(params);
      this.activity.workspace.clearAnimation();
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

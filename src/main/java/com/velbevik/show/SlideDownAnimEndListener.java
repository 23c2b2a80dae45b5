/*
 * Restores the normal editing layout when the workspace slide-down ends. The title bar and bottom
 * layout become visible, the workspace gets fixed top and bottom margins, and both bars fade in.
 * The margins are fixed at construction, so they must match the space the shown bars need.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class SlideDownAnimEndListener implements Animation.AnimationListener {
   private final int bottomMargin;
   final LandscapeActivity activity;
   private final int topMargin;

   SlideDownAnimEndListener(LandscapeActivity activity, int topMargin, int bottomMargin) {
      this.activity = activity;
      this.topMargin = topMargin;
      this.bottomMargin = bottomMargin;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.titleBar.setVisibility(View.VISIBLE);
      this.activity.bottomLayout.setVisibility(View.VISIBLE);
      // The new params take only width and height from the current ones, and the margins are then
      // set fresh. clearAnimation drops the finished slide so the workspace is drawn at its new
      // margins alone.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.workspace.getLayoutParams());
      params.setMargins(0, this.topMargin, 0, this.bottomMargin);
      this.activity.workspace.setLayoutParams(params);
      this.activity.workspace.clearAnimation();
      this.activity.titleBar.startAnimation(this.activity.titleFadeIn);
      this.activity.bottomLayout.startAnimation(this.activity.bottomFadeIn);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

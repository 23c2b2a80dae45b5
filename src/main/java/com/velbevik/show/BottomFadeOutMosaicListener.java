package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the bars have faded out for mosaic, the bottom bar opens in mode 3 (mosaic) and the
 * workspace slides up.
 */
class BottomFadeOutMosaicListener implements Animation.AnimationListener {
   final LandscapeActivity activity;

   BottomFadeOutMosaicListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.activity.titleBar.setVisibility(View.INVISIBLE);
      this.activity.bottomLayout.setVisibility(View.GONE);
      this.activity.showBottomBarMode(this.activity.getResources().getString(R.string.mosaic), 3);
      this.activity.workspace.startAnimation(this.activity.slideUpAnimation);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

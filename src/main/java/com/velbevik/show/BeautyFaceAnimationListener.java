/*
 * When the face animation ends, hides the beauty icon and hint, restores preference index 2 with
 * the face title, slides the beauty panel in and sets the current mode to 2.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class BeautyFaceAnimationListener implements Animation.AnimationListener {

  final BeautyActivity activity;

  BeautyFaceAnimationListener(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Empty by intention.
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    // Empty by intention.
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.beautyIconView.setVisibility(View.INVISIBLE);
    activity.beautyHintView.setVisibility(View.GONE);
    activity.restorePreference(2, true,
        activity.getResources().getString(R.string.beautyface));
    activity.beautyPanelView.startAnimation(activity.panelSlideInAnim);
    // The mode differs from the skin listener, which restores index 0 and sets mode 1.
    activity.currentBeautyMode = 2;
  }
}

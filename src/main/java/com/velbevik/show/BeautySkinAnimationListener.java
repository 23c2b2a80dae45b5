/*
 * When the skin animation ends, hides the beauty icon and hint, restores preference index 0 with
 * the skin title, slides the beauty panel in and sets the current mode to 1.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

class BeautySkinAnimationListener implements Animation.AnimationListener {

  final BeautyActivity activity;

  BeautySkinAnimationListener(BeautyActivity activity) {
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
    activity.restorePreference(0, true,
        activity.getResources().getString(R.string.beautyskin));
    activity.beautyPanelView.startAnimation(activity.panelSlideInAnim);
    // The mode differs from the restored index; the face listener pairs index 2 with mode 2.
    activity.currentBeautyMode = 1;
  }
}

package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the splash's fade-out before the promotion: once the default splash has faded, it is
 * hidden, so the promotion image under it is what shows.
 */
class PromotionAnimationListener implements Animation.AnimationListener {

    final LaunchActivity activity;

    PromotionAnimationListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.defaultLayout != null) {
            activity.defaultLayout.setVisibility(View.GONE);
        }
    }
}

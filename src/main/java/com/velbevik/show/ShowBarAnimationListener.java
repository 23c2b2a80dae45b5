package com.velbevik.show;

import android.view.animation.Animation;

/**
 * When the level bar has slid in, the bar may be shown or hidden again.
 */
class ShowBarAnimationListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;

    ShowBarAnimationListener(FaceBeautifyActivity activity, int panelWidth) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.barAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

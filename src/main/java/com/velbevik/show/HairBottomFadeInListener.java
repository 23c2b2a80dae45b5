package com.velbevik.show;

import android.view.animation.Animation;

/**
 * Leaving key-point mode: once the bars are back, the screen takes edits again.
 */
class HairBottomFadeInListener implements Animation.AnimationListener {
    final HairActivity activity;

    HairBottomFadeInListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.keyPointMode = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

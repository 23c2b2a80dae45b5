package com.velbevik.show;

import android.view.animation.Animation;

/**
 * The workspace has slid up for key-point mode: the points and their bar are shown.
 */
class HairSlideUpListener implements Animation.AnimationListener {
    final HairActivity activity;
    private final int barHeight;

    HairSlideUpListener(HairActivity activity, int barHeight) {
        this.activity = activity;
        this.barHeight = barHeight;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // the key-point bar takes barHeight at the bottom; the face keeps clear of it
        activity.faceView.setBoundsInset(0, barHeight);
        activity.startKeyPointAdjust();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

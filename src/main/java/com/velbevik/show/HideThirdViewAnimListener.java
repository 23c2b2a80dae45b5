package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides imageViews[2] when the animation ends, so the array needs at least three entries. Start
 * and repeat do nothing.
 */
class HideThirdViewAnimListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;
    private final ImageView[] imageViews;

    HideThirdViewAnimListener(FaceBeautifyActivity activity, ImageView[] imageViews) {
        this.activity = activity;
        this.imageViews = imageViews;
    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        imageViews[2].setVisibility(View.GONE);
    }
}

/*
 * Hides the third image view when its hide animation ends.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideThirdViewAnimListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;
    private final ImageView[] imageViews;

    HideThirdViewAnimListener(FaceBeautifyActivity activity, ImageView[] imageViews) {
        this.activity = activity;
        this.imageViews = imageViews;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The array must hold at least three views; index 2 is the one that animated out.
        imageViews[2].setVisibility(View.GONE);
    }
}

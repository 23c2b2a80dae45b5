/*
 * Hides the second image view when its hide animation ends.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideSecondViewAnimListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;
    private final ImageView[] imageViews;

    HideSecondViewAnimListener(FaceBeautifyActivity activity, ImageView[] imageViews) {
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
        // The array must hold at least two views; index 1 is the one this animation controlled.
        imageViews[1].setVisibility(View.GONE);
    }
}

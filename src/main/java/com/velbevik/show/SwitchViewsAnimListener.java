/*
 * Swaps the image views when an animation ends: the first view is hidden and the third is shown
 * with the given animation set. The array needs at least three views.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

class SwitchViewsAnimListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;
    private final ImageView[] imageViews;
    private final AnimationSet animationSet;

    SwitchViewsAnimListener(FaceBeautifyActivity activity, ImageView[] imageViews,
                            AnimationSet animationSet) {
        this.activity = activity;
        this.imageViews = imageViews;
        this.animationSet = animationSet;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding view 0 first keeps both views from showing at once.
        imageViews[0].setVisibility(View.GONE);
        imageViews[2].setVisibility(View.VISIBLE);
        imageViews[2].startAnimation(animationSet);
    }
}

/*
 * Chains the image-switch animations. When the first animation ends, the second view is made
 * visible and starts its animation set, while the first view fades with the given animation. The
 * array needs at least two views.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

class ShowSecondViewAnimListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;
    private final ImageView[] imageViews;
    private final AnimationSet animationSet;
    private final Animation fadeAnimation;

    ShowSecondViewAnimListener(FaceBeautifyActivity activity, ImageView[] imageViews,
                               AnimationSet animationSet, Animation fadeAnimation) {
        this.activity = activity;
        this.imageViews = imageViews;
        this.animationSet = animationSet;
        this.fadeAnimation = fadeAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is made visible before animating; a GONE view would not show the animation.
        imageViews[1].setVisibility(View.VISIBLE);
        imageViews[1].startAnimation(animationSet);
        // Both animations start in the same callback, so the second view animates in while the
        // first fades out.
        imageViews[0].startAnimation(fadeAnimation);
    }
}

/*
 * Hides a face marker image and takes it off its parent when its view animation ends, so each
 * marker lasts for one run of the animation.
 */
package com.bralefen.effvideo;
import android.view.animation.Animation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A face marker: removed when its animation ends.
 */
final class FaceTrackerAnimListener implements Animation.AnimationListener {
    private final LocalVideoControlFragment fragment;
    private final ImageView image;

    FaceTrackerAnimListener(LocalVideoControlFragment fragment, ImageView image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The marker is hidden first, so it is off screen even when its parent is not a ViewGroup
        // and it cannot be removed.
        image.setVisibility(View.GONE);
        if (image.getParent() instanceof ViewGroup) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

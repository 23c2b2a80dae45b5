/*
 * Hides the animation container once the shutter flash animation ends; start and repeat need no
 * action.
 */
package com.bralefen.effvideo;
import android.view.animation.Animation;

/**
 * The shutter flash cover: hidden when its animation ends.
 */
final class TakePicCoverListener implements Animation.AnimationListener {
    private final LocalVideoControlFragment fragment;

    TakePicCoverListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the cover no longer takes up layout space.
        fragment.animContainer.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

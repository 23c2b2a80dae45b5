/*
 * Keeps the face view insets from before key-point mode and restores them when the slide-down
 * animation ends. It then shows the title bar and bottom bars again and fades them in.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * The workspace has slid back down after key-point mode: the title and bottom bars fade in again.
 */
class HairSlideDownListener implements Animation.AnimationListener {
    final HairActivity activity;
    private final int topInset;
    private final int bottomInset;

    HairSlideDownListener(HairActivity activity, int topInset, int bottomInset) {
        this.activity = activity;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is cleared from the workspace before the face bounds change.
        activity.workspace.clearAnimation();
        // This undoes HairSlideUpListener's inset of 0 at the top and the key-point bar's height
        // at the bottom.
        activity.faceView.setBoundsInset(topInset, bottomInset);
        // Each bar is made visible before its fade-in starts, so the animation has something to
        // draw.
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.titleBar.startAnimation(activity.titleFadeInAnim);
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomLayout.startAnimation(activity.bottomFadeInAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Sets the control fragment's done and delete buttons to GONE once their pop-away animation ends.
 */
package com.bralefen.effvideo;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After delete and done popped away: both are hidden.
 */
final class DoneHideListener extends AnimatorListenerAdapter {
    private final LocalVideoControlFragment fragment;

    DoneHideListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onAnimationEnd also runs after a cancel, so the buttons end hidden even when the animation
     * is cut short.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.doneButton.setVisibility(android.view.View.GONE);
        fragment.deleteButton.setVisibility(android.view.View.GONE);
    }
}

package com.bralefen.effvideo;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After a countdown number grew: it fades out.
 */
final class DelayScaleListener extends AnimatorListenerAdapter {
    private final LocalVideoControlFragment fragment;
    private final Animator alphaAnim;

    DelayScaleListener(LocalVideoControlFragment fragment, Animator alphaAnim) {
        this.fragment = fragment;
        this.alphaAnim = alphaAnim;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        alphaAnim.setTarget(fragment.delayedSecondView);
        alphaAnim.start();
    }
}

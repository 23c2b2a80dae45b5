package com.bralefen.effvideo;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the faceu or scene panel slid down: it is hidden.
 */
final class PopupHideListener extends AnimatorListenerAdapter {
    private final LocalVideoControlFragment fragment;

    PopupHideListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.popupLayout.setVisibility(android.view.View.GONE);
    }
}

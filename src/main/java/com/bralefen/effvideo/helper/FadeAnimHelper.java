/*
 * Cancels any running animation of the view and fades it to transparent over 300 ms. At the end it
 * sets the view GONE and restores full alpha, so a later show is visible at once.
 */
package com.bralefen.effvideo.helper;

import android.view.View;

/**
 * Fades a view out and hides it at the end.
 */
public class FadeAnimHelper {
    private static final long DURATION = 300L;

    public void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }
}

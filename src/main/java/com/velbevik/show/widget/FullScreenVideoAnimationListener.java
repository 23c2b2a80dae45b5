/*
 * Watches the portrait flow tip's fade-out and acts only when it starts, making the tip visible.
 * The end and repeat callbacks are empty, so this listener does not change the tip's visibility
 * when the animation finishes.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.view.animation.Animation;

class FullScreenVideoAnimationListener implements android.view.animation.Animation.AnimationListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoAnimationListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // This is needed so the fade-out can actually be seen.
        videoLayout.portraitFlowTip.setVisibility(View.VISIBLE);
    }
}

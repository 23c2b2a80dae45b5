/*
 * When the animation it listens to ends, sets the view's portraitFlowTip to GONE; start and repeat
 * events are ignored.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the flow tip's fade-out: the tip is hidden again.
 */
class ShineHideListener implements Animation.AnimationListener {
    final FullScreenVideoLayout videoLayout;

    ShineHideListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the tip also gives up its layout space.
        videoLayout.portraitFlowTip.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

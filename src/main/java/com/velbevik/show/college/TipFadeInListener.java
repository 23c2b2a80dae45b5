/*
 * Animation listener for the tip's fade-in on the article section screen; it works as a pair with
 * TipFadeOutListener, which sets the same layout to GONE.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the "playing on mobile network" tip when its fade-in starts.
 */
class TipFadeInListener implements Animation.AnimationListener {

    final CollegeArticleSectionActivity activity;

    TipFadeInListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    /**
     * The layout becomes visible at the start rather than the end, so the fade itself can be seen.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        activity.portraitTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

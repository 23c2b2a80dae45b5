/*
 * Animation listener for the tip's fade-out, which TipHideRunnable starts; the layout stays shown
 * while the fade runs.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the tip once its fade-out ends.
 */
class TipFadeOutListener implements Animation.AnimationListener {

    final CollegeArticleSectionActivity activity;

    TipFadeOutListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * The layout is set to GONE only once the fade ends, so the fade-out stays visible and the
     * tip's space is then released.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.portraitTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

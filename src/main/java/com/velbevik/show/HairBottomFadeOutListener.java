/*
 * Animation listener whose only work happens when the fade ends; start and repeat do nothing.
 */
package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;

/**
 * Entering key-point mode: once the bars have faded out, the workspace slides up.
 */
class HairBottomFadeOutListener implements Animation.AnimationListener {
    final HairActivity activity;

    HairBottomFadeOutListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The title bar stays INVISIBLE and keeps its space, while the bottom layout goes GONE and
        // frees its space before the workspace slide starts.
        activity.titleBar.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.GONE);
        activity.workspace.startAnimation(activity.slideUpAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

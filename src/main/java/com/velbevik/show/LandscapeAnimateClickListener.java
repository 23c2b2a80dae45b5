/*
 * On click, starts the fade-out of the landscape screen's title bar and, with bottomFadeOutFrames,
 * of its bottom layout.
 */
package com.velbevik.show;

import android.view.View;

class LandscapeAnimateClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    LandscapeAnimateClickListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.titleBar.startAnimation(activity.titleFadeOut);
        activity.bottomLayout.startAnimation(activity.bottomFadeOutFrames);
    }
}

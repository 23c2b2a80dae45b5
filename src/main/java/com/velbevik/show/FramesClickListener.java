package com.velbevik.show;

import android.view.View;

/**
 * The frames button fades out the title and bottom bars; the end of the fade opens the frame bar
 * (AnimEndFramesListener).
 */
class FramesClickListener implements View.OnClickListener {
    final LandscapeActivity activity;

    FramesClickListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.titleBar.startAnimation(activity.titleFadeOut);
        activity.bottomLayout.startAnimation(activity.bottomFadeOutFilters);
    }
}

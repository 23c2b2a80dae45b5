package com.velbevik.show.college;

import android.view.View;

/**
 * Plays the video on a mobile network after the warning.
 */
class GoOnClickListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;

    GoOnClickListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePortraitWarning();
        if (activity.videoLayout != null) {
            activity.videoLayout.startPlayback();
        }
    }
}

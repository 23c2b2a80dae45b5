/*
 * Calls hidePortraitWarning only; playback does not start.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the mobile-network warning without playing.
 */
class PortraitCancelListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;

    PortraitCancelListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePortraitWarning();
    }
}

/*
 * Cancels the hair download that CollegeArticleSectionActivity holds in hairDownloader and hides
 * its loading layout, even when no download is running.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Cancels the running hair template download and hides its progress.
 */
class HairCancelListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;

    HairCancelListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hairDownloader != null) {
            activity.hairDownloader.cancel();
            // Clearing the field marks that no download is running.
            activity.hairDownloader = null;
        }
        activity.hairLoadingLayout.setVisibility(View.GONE);
    }
}

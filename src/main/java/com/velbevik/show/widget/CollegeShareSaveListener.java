/*
 * Logs a save event for the share view's URL and title, then starts the save through
 * saveSelfCaptureAsync().
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class CollegeShareSaveListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareSaveListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before the save is started, so it is recorded whatever the save's
        // outcome.
        TrackUtils.logEvent(shareView.activity, "school_makeup_save", UserConfig.getInstance().getUserId(), shareView.shareUrl, shareView.shareTitle, null, null);
        shareView.saveSelfCaptureAsync();
    }
}

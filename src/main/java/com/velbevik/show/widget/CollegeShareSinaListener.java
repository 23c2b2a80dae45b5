/*
 * A click logs the share event under the Sina channel with the user id and the view's url and
 * title. It then hands off to the Sina share method that matches the view's shareType.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

/**
 * Sina share-button handler. It logs the click with channel "sina", then routes by shareType.
 */
class CollegeShareSinaListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareSinaListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        // Logging comes first, so the event is recorded even when shareType matches none of the
        // branches below.
        TrackUtils.logEvent(shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), shareView.shareUrl, shareView.shareTitle, "sina", null);
        if(shareView.shareType == 0)
        {
            shareView.shareToSina();
        } else
        if(shareView.shareType == 1)
        {
            shareView.shareSelfToSina();
        } else
        if(shareView.shareType == 2)
        {
            shareView.recommendToSina();
        }
    }
}

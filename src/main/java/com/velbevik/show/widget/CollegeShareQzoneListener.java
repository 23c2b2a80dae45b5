/*
 * Each click on the Qzone button first logs a tracking event with the user id, the share view's
 * url and title, and the channel. It then calls one of three Qzone share methods on the owning
 * share view.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

/**
 * Qzone share-button handler. It logs the click with channel "qzone", then routes by shareType.
 */
class CollegeShareQzoneListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareQzoneListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        TrackUtils.logEvent(shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), shareView.shareUrl, shareView.shareTitle, "qzone", null);
        // A shareType other than 0, 1 or 2 is logged but shares nothing.
        if(shareView.shareType == 0)
        {
            shareView.shareToQzone();
        } else
        if(shareView.shareType == 1)
        {
            shareView.shareToQzoneWithCheck();
        } else
        if(shareView.shareType == 2)
        {
            shareView.recommendToQzone();
        }
    }
}

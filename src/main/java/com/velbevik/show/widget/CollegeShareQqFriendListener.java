/*
 * Logs a share event tagged "qqfriend", then picks one of three share methods on the
 * CollegeShareView from its shareType.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class CollegeShareQqFriendListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareQqFriendListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        TrackUtils.logEvent(shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), shareView.shareUrl, shareView.shareTitle, "qqfriend", null);
        // shareType 0 calls shareToQqFriend, 1 calls shareSelfToQq and 2 calls recommendToQq; any
        // other value is logged but shares nothing.
        if(shareView.shareType == 0)
        {
            shareView.shareToQqFriend();
        } else
        if(shareView.shareType == 1)
        {
            shareView.shareSelfToQq();
        } else
        if(shareView.shareType == 2)
        {
            shareView.recommendToQq();
        }
    }
}

/*
 * Logs a share event tagged "weixinfriend" and uses the share view's shareType to pick one of its
 * three share methods.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class CollegeShareWeixinFriendListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareWeixinFriendListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        TrackUtils.logEvent(shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), shareView.shareUrl, shareView.shareTitle, "weixinfriend", null);
        // Type 0 goes to shareToWeixinTimeline, 1 to shareSelfToWeixinTimeline and 2 to
        // recommendToWeixinSession; other values only produce the log entry.
        if(shareView.shareType == 0)
        {
            shareView.shareToWeixinTimeline();
        } else
        if(shareView.shareType == 1)
        {
            shareView.shareSelfToWeixinTimeline();
        } else
        if(shareView.shareType == 2)
        {
            shareView.recommendToWeixinSession();
        }
    }
}

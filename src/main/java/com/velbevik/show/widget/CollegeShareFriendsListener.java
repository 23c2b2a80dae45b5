package com.velbevik.show.widget;

import android.view.View;

/**
 * The Moments button: the course, the selfie or the app recommendation (by shareType) goes to the
 * WeChat timeline.
 */
class CollegeShareFriendsListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareFriendsListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        if (shareView.shareType == 0) {
            shareView.shareToWeixinSession();
        } else if (shareView.shareType == 1) {
            shareView.shareSelfToWeixinFriends();
        } else if (shareView.shareType == 2) {
            shareView.recommendToWeixinTimeline();
        }
    }
}

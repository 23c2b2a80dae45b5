/*
 * Logs a "weixinfriend" share and picks a share method from shareType, as the plain Weixin friend
 * listener does, but sends one extra analytics event for type 2.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class CollegeShareWeixinFriendSignListener implements android.view.View.OnClickListener {
    final CollegeShareView shareView;

    CollegeShareWeixinFriendSignListener(CollegeShareView collegeShareView) {
        shareView = collegeShareView;
    }

    @Override
    public void onClick(View view) {
        // Type 0 calls shareToWeixinTimeline, 1 shareSelfToWeixinTimeline and 2
        // recommendToWeixinSession; any other value only logs.
        TrackUtils.logEvent(shareView.activity, "school_makeup_share", UserConfig.getInstance().getUserId(), shareView.shareUrl, shareView.shareTitle, "weixinfriend", null);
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
            // The extra MobclickAgent event is sent only after a type 2 recommend and only when
            // the activity reference is not null.
            if (shareView.activity != null)
            {
                MobclickAgent.onEvent(shareView.activity, "school_my_sign_remdwechat");
            }
        }
    }
}

/*
 * Handles a tap on the banner strip by opening the college screen for the first banner in the
 * list. It passes that banner's id, type, URL and title as extras and logs the tap to two
 * analytics trackers. The screen is started for a result so StartActivity gets control back when
 * it closes.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class BannerClickListener implements View.OnClickListener {

    /*package*/ final StartActivity activity;
    /**
     * Must hold at least one BannerInfo, since only element 0 is read.
     */
    private final List banners;

    /*package*/ BannerClickListener(StartActivity activity, List banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void onClick(View v) {
        // Clears the first-college flag, as the plain college entry does.
        Config.getInstance().setFirstCollege(false);
        BannerInfo bannerInfo = (BannerInfo) banners.get(0);
        Intent intent = new Intent(activity, CollegeMainActivity.class);
        intent.putExtra("college_cid", bannerInfo.getCid());
        intent.putExtra("extra_college_ctype", bannerInfo.getCtype());
        intent.putExtra("url", bannerInfo.getUrl());
        intent.putExtra("title", bannerInfo.getTitle());

        TrackUtils.logEvent(activity, "overall_roll_id", UserConfig.getInstance().getUserId(), bannerInfo.getCid(), null, null, null);
        MobclickAgent.onEvent(activity, "overall_roll");

        activity.startActivityForResult(intent, 2305);
    }
}

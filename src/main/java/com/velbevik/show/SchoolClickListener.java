/*
 * Throttled handler for the school entry. It hides the college "new" badge, then either opens the
 * app bar when Config enables it, or logs school events with the user id and opens the college
 * main screen.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class SchoolClickListener implements View.OnClickListener {
    SchoolClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        activity.collegeNewView.setVisibility(View.GONE);
        // The app bar branch returns early, so school_in is logged and openCollegeMain runs only
        // when the app bar is off.
        if (Config.getInstance().isShowAppbar()) {
            MobclickAgent.onEvent(activity, "overall_appbbs");
            SchemeUtils.showAppbar(activity);
            return;
        }
        MobclickAgent.onEvent(activity, "overall_school");
        TrackUtils.logEvent(activity, "school_in", UserConfig.getInstance().getUserId(), "home_page", null, null, null);
        activity.openCollegeMain();
    }
    
    final StartActivity activity;
}

/*
 * Handles taps on the app-recommend tile by cycling through activity.recommendList. An accepted
 * tap logs an event and tries the current entry as an app scheme; otherwise it opens the entry's
 * URL in a viewer app or in WebActivity. In both cases it then advances recommendLoadCount. When
 * the feature is off or the list is empty, a fallback web page opens.
 */
package com.velbevik.show;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class RecommendClickListener implements View.OnClickListener {
    RecommendClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        
        // recommendLoadPending is raised only when there is more than one entry, and
        // RecommendIconShowTask resets it.
        if (activity.recommendList.size() > 1) {
            activity.recommendLoadPending = true;
        }
        
        activity.pendingDownloadId = curTime;
        
        // This event is logged on every tap that passes the throttle, whichever branch follows.
        MobclickAgent.onEvent(activity, "overall_apprmd");
        
        if (Config.getInstance().getRecommendValid() && !activity.recommendList.isEmpty()) {
            if (SchemeUtils.openScheme(activity, activity.recommendList.get(activity.recommendLoadCount).getUrl())) {
                // The index wraps around. With two entries, index 1 becomes (1 + 1) % 2 = 0.
                activity.recommendLoadCount = (activity.recommendLoadCount + 1) % activity.recommendList.size();
            } else {
                MobclickAgent.onEvent(activity, "overall_apprmdshow");
                // Here the redirect choice comes from Config and applies to all entries, not from
                // each entry as on the promotion tile. A value of 1 opens ACTION_VIEW; any other
                // value opens WebActivity with need_post true.
                if (Config.getInstance().getRecommendRedirect() == 1) {
                    Intent menuIntent = new Intent();
                    menuIntent.setAction("android.intent.action.VIEW");
                    menuIntent.setData(Uri.parse(activity.recommendList.get(activity.recommendLoadCount).getUrl()));
                    activity.startActivity(menuIntent);
                } else {
                    Intent webIntent = new Intent(activity, WebActivity.class);
                    webIntent.putExtra("need_post", true);
                    webIntent.putExtra("url", activity.recommendList.get(activity.recommendLoadCount).getUrl());
                    webIntent.putExtra("title", activity.recommendList.get(activity.recommendLoadCount).getTitle());
                    activity.startActivityForResult(webIntent, 280);
                }
                // The index also moves on after either web branch, not only after a scheme launch.
                activity.recommendLoadCount = (activity.recommendLoadCount + 1) % activity.recommendList.size();
            }
        } else {
            // The fallback WebActivity page opens with need_post false, and its result returns
            // under request code 280.
            Intent webIntent = new Intent(activity, WebActivity.class);
            webIntent.putExtra("need_post", false);
            // The fallback page and its title depend on the channel (Common.isLimitedChannel).
            if (Common.isLimitedChannel(activity)) {
                webIntent.putExtra("url", "http://res.cameraapp.example/res/12star/index.htm");
                webIntent.putExtra("title", activity.getString(R.string.xiaoka_starts));
            } else {
                webIntent.putExtra("url", "http://res.appvendor.example/web/yytj_android.htm");
                webIntent.putExtra("title", activity.getString(R.string.xiaoka_fav));
            }
            activity.startActivityForResult(webIntent, 280);
        }
    }
    
    final StartActivity activity;
}

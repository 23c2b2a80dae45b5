/*
 * Handles taps on the promotion tile by cycling through activity.functionList. Each accepted tap
 * first tries the current entry as an app scheme; otherwise it opens the entry's URL in a viewer
 * app or in WebActivity, then advances functionLoadCount. When promotions are turned off or the
 * list is empty, a fixed help page opens instead.
 */
package com.velbevik.show;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class PromotionClickListener2 implements View.OnClickListener {
    
    PromotionClickListener2(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        
        // functionLoadPending is raised only when there are two or more entries, and
        // PromotionIconShowTask clears it after the next icon is shown.
        if (activity.functionList.size() > 1) {
            activity.functionLoadPending = true;
        }
        
        activity.pendingDownloadId = curTime;
        
        // The config switch must be on and the list must be non-empty. With an empty list, the get
        // calls and the modulo below could not run.
        if (Config.getInstance().getFunctionValid() && activity.functionList.size() != 0) {
            if (SchemeUtils.openScheme(activity, activity.functionList.get(activity.functionLoadCount).getUrl())) {
                MobclickAgent.onEvent(activity, "overall_promotion", activity.functionList.get(activity.functionLoadCount).getId());
                // The index wraps around. With three entries, index 2 becomes (2 + 1) % 3 = 0.
                activity.functionLoadCount = (activity.functionLoadCount + 1) % activity.functionList.size();
            } else {
                // Without a network, the network settings prompt opens with request code 12 and
                // the index is not advanced, so the same entry comes up next time.
                if (!CommonUtils.isNetworkAvailable(activity)) {
                    CommonUtils.showNetworkSettings(activity, 12);
                    return;
                }
                
                // In this branch the event is logged only after the network check passes.
                MobclickAgent.onEvent(activity, "overall_promotion", activity.functionList.get(activity.functionLoadCount).getId());
                // A redirect value of 1 hands the URL to any app that handles ACTION_VIEW. Any
                // other value opens WebActivity with need_post true, and its result returns under
                // request code 280.
                if (activity.functionList.get(activity.functionLoadCount).getRedirect() == 1) {
                    Intent menuIntent = new Intent();
                    menuIntent.setAction("android.intent.action.VIEW");
                    menuIntent.setData(Uri.parse(activity.functionList.get(activity.functionLoadCount).getUrl()));
                    activity.startActivity(menuIntent);
                } else {
                    Intent webIntent = new Intent(activity, WebActivity.class);
                    webIntent.putExtra("need_post", true);
                    webIntent.putExtra("url", activity.functionList.get(activity.functionLoadCount).getUrl());
                    webIntent.putExtra("title", activity.functionList.get(activity.functionLoadCount).getTitle());
                    activity.startActivityForResult(webIntent, 280);
                }
                activity.functionLoadCount = (activity.functionLoadCount + 1) % activity.functionList.size();
            }
        } else {
            // The fallback page opens with need_post false and uses the snap_tip string as its
            // title.
            Intent webIntent = new Intent(activity, WebActivity.class);
            webIntent.putExtra("need_post", false);
            webIntent.putExtra("url", "http://res.appvendor.example/res/nsmj/index.htm");
            webIntent.putExtra("title", activity.getString(R.string.snap_tip));
            activity.startActivityForResult(webIntent, 280);
        }
    }
    
    final StartActivity activity;
}

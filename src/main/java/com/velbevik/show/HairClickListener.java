/*
 * Throttled click handler for the hair promotion. It logs an event, clears both new-hair flags in
 * Config, loads the promotion hairs and then opens that screen.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class HairClickListener implements View.OnClickListener {
    HairClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        MobclickAgent.onEvent(activity, "overall_hair");
        Config.getInstance().setIsNewHair(false);
        Config.getInstance().setIsShowNewHairIcon(false);
        // The hairs are fetched before openHairPromotion runs.
        activity.getPromotionHairs();
        activity.openHairPromotion();
    }
    
    final StartActivity activity;
}

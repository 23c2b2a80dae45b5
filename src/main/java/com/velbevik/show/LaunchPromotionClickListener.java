/*
 * Handles a tap on the promotion splash. The tap only does something while the promotion is marked
 * valid.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LaunchPromotionClickListener implements View.OnClickListener {

    final LaunchActivity activity;

    LaunchPromotionClickListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Config.getInstance().getPromotionValid()) {
            MobclickAgent.onEvent(activity, "overall_splashclick");
            activity.goToStart(true);
            // Dropping any queued message 1 keeps LaunchHandler from routing a second time after
            // goToStart(true) has already run.
            activity.handler.removeMessages(1);
        }
    }
}

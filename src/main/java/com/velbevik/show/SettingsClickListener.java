/*
 * Throttled handler that opens settings for a result under request code 275 and tells that screen
 * whether the settings "new" flag was set.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class SettingsClickListener implements View.OnClickListener {
    SettingsClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        // The flag is read before it is cleared, so the extra carries the old value. For example,
        // it is true on the first tap and false on later taps unless something sets the flag
        // again.
        boolean isSettingNew = Config.getInstance().isSettingNew();
        Config.getInstance().setSettingNew(false);
        MobclickAgent.onEvent(activity, "overall_settings");
        Intent settingsIntent = new Intent(activity, SettingActivity.class);
        settingsIntent.putExtra("setting_new", isSettingNew);
        activity.startActivityForResult(settingsIntent, 275);
    }
    
    final StartActivity activity;
}

/*
 * When the camera-on-start switch changes, logs an analytics event and then stores the new state
 * in the settings activity's config.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class SettingDirectCameraListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity settingActivity;

    SettingDirectCameraListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // 是否启动时直接跳到相机
        MobclickAgent.onEvent(settingActivity, "settings_launchcam", isChecked ? "on" : "off");

        // The event is logged first with the value "on" or "off", and then the setting is saved.
        settingActivity.config.setDirectToCamera(isChecked);
    }

}

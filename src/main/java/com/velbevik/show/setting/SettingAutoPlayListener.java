/*
 * Writes the auto-play switch's new checked state straight into the settings activity's config,
 * each time the switch changes.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;

class SettingAutoPlayListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity settingActivity;

    SettingAutoPlayListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // 是否自动播放视频
        settingActivity.config.setAutoPlayVideo(isChecked);
    }

}

/*
 * Stores the image-loading switch state and marks that the user has changed this setting.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;

class SettingLoadImageListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity settingActivity;

    SettingLoadImageListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // 图片加载设置
        settingActivity.config.setLoadImage(isChecked);
        // It is set on every change, so a later reader can tell a user's choice apart from the
        // default.
        settingActivity.config.setRecordLoadSetting(true);// 纪录用户曾经操作过此项功能
    }

}

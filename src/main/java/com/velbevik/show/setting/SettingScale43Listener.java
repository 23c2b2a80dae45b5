/*
 * Sets the camera capture ratio to 4:3 in the shared CameraStore singleton when clicked.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.arcsoft.camera365.CameraStore;

class SettingScale43Listener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingScale43Listener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onClick(final View v) {
        // 监听相机拍照比例
        CameraStore.getInstance().setScale43(true);// 4:3
    }

}

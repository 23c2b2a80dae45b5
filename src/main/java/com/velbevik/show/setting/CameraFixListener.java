/*
 * Starts CameraFixActivity for a result under SettingActivity.REQUEST_CODE_A. The answer comes
 * back to SettingActivity.onActivityResult carrying that code, so the two must use the same
 * constant.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;
import com.velbevik.show.CameraFixActivity;

/**
 * Opens the camera fix screen.
 */
class CameraFixListener implements View.OnClickListener {
    final SettingActivity activity;

    CameraFixListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CameraFixActivity.class), SettingActivity.REQUEST_CODE_A);
    }
}

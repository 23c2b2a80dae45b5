package com.velbevik.show.setting;

import android.view.View;
import com.arcsoft.camera365.CameraStore;

/**
 * Click handler that always sets the camera store to the 1:1 ratio.
 */
class Scale11Listener implements View.OnClickListener {
    final SettingActivity activity;

    Scale11Listener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1:1
        CameraStore.getInstance().setScale43(false);
    }
}

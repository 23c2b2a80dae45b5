/*
 * Toggles touch shot when its button is clicked. It reads the current KEY_TOUCH_SHOT value, shows
 * the matching toast and icon, and writes the new value back to configMgr.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera365.R;

class TouchShotClickListener implements View.OnClickListener {
    final PreviewTopBar topBar;

    TouchShotClickListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public void onClick(View view) {
        ConfigMgr.MConfigResult result = topBar.configMgr
                .getConfig(ConfigMgr.KEY_TOUCH_SHOT);
        // A missing or failed config read leaves the setting, icon and toast untouched.
        if (result == null || !result.success) {
            return;
        }
        // The stored value must be an Integer for this cast to succeed.
        int touchShotValue = (Integer) result.value;
        // Any value other than 2 becomes 2; only 2 becomes 1. The toast and icon are updated
        // before the config is written directly with setValue.
        if (touchShotValue != 2) {
            topBar.toastMgr.show(topBar.context,
                    R.string.ids_touch_shot_on, Toast.LENGTH_SHORT, true);
            topBar.touchShotIcon
                    .setImageResource(R.drawable.touchslot_setting_on);
            topBar.configMgr.setValue(ConfigMgr.KEY_TOUCH_SHOT,
                    (Integer) 2);
        } else {
            topBar.toastMgr.show(topBar.context,
                    R.string.ids_touch_shot_off, Toast.LENGTH_SHORT, true);
            topBar.touchShotIcon
                    .setImageResource(R.drawable.touchslot_setting_off);
            topBar.configMgr.setValue(ConfigMgr.KEY_TOUCH_SHOT,
                    (Integer) 1);
        }
    }
}

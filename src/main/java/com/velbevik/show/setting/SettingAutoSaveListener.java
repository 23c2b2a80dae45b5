/*
 * Writes the auto-save switch's new checked state straight into the settings activity's config,
 * each time the switch changes.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;

class SettingAutoSaveListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity settingActivity;

    SettingAutoSaveListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        settingActivity.config.setAutoSave(isChecked);
    }

}

/*
 * Clears the settings screen's "new" marker and opens the about screen for a result.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;

class SettingOpenAboutListener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingOpenAboutListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onClick(final View v) {
        // The flag and the marker view are cleared before the about screen starts, so the marker
        // is already gone when the user returns.
        settingActivity.newFlag = false;
        settingActivity.newFlagView.setVisibility(View.GONE);

        final Intent intent = new Intent();
        intent.setClass(settingActivity, AboutActivity.class);
        // Request code 276 is what the settings activity gets back when the about screen closes.
        settingActivity.startActivityForResult(intent, 276);
    }

}

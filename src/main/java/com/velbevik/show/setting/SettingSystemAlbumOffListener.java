/*
 * Turns the system-album setting off in the settings activity's config when the bound view is
 * clicked.
 */
package com.velbevik.show.setting;

import android.view.View;

class SettingSystemAlbumOffListener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingSystemAlbumOffListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onClick(final View v) {
        settingActivity.config.setSystemAlbum(false);
    }

}

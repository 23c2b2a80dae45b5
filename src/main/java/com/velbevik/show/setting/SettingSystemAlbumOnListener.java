/*
 * Turns the system-album setting on in the settings activity's config when the bound view is
 * clicked.
 */
package com.velbevik.show.setting;

import android.view.View;

class SettingSystemAlbumOnListener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingSystemAlbumOnListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onClick(final View v) {
        settingActivity.config.setSystemAlbum(true);
    }

}

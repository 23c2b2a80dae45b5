/*
 * Turns silent capture on or off in the shared CameraStore singleton and shows a toast only when
 * it is turned on.
 */
package com.velbevik.show.setting;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.R;

class SettingSilentShotListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity settingActivity;

    SettingSilentShotListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The camera setting is changed on every toggle; turning it off changes the setting and
        // shows no message.
        CameraStore.getInstance().setCaptureSlient(isChecked);

        if (isChecked) {
            Toast.makeText(settingActivity, R.string.ids_slience_shot_on, Toast.LENGTH_SHORT).show();
        }
    }

}

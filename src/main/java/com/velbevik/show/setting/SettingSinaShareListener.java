/*
 * Toggles the Sina binding from the settings screen: it authorizes when the account is not bound,
 * or clears the stored OAuth and resets the row when it is.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class SettingSinaShareListener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingSinaShareListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onClick(final View v) {
        if (!settingActivity.share.isAuthorized("sina")) { // 新浪微博
            // With no network, the network settings prompt is shown with code 12 and no
            // authorization is tried.
            if (!CommonUtils.isNetworkAvailable(settingActivity)) {
                CommonUtils.showNetworkSettings(settingActivity, 12);
            } else {
                settingActivity.share.authorize(settingActivity, "sina",
                        settingActivity.oauthListener);
            }
        } else {
            // Clearing the stored OAuth is followed by resetting the bind text, switching to the
            // off icon and hiding the account name.
            settingActivity.share.clearOauth("sina");
            settingActivity.setShareResOff(settingActivity.sinaBindText);
            settingActivity.sinaIcon.setImageResource(R.drawable.setting_sina_off);
            settingActivity.sinaNameText.setVisibility(View.GONE);
        }
    }

}

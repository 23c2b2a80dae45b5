/*
 * Toggles the Qzone binding from the settings screen: it authorizes when the account is not bound,
 * or logs out and resets the row when it is.
 */
package com.velbevik.show.setting;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;

class SettingQzoneShareListener implements View.OnClickListener {

    final SettingActivity settingActivity;

    SettingQzoneShareListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    public void onClick(final View v) {

        // Authorization goes on if at least one of the two packages is installed; with neither, a
        // toast is shown and nothing else happens.
        if (!ApkUtil.isAppInstalled(settingActivity, "com.qzone") && !ApkUtil.isAppInstalled(settingActivity, "com.tencent.mobileqq")) {
            Toast.makeText(settingActivity, R.string.save_share_qq_qzone_install, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!settingActivity.share.isAuthorized("qzone")) { // QQ空间
            // With no network, the network settings prompt is shown with code 12 and no
            // authorization is tried.
            if (!CommonUtils.isNetworkAvailable(settingActivity)) {
                CommonUtils.showNetworkSettings(settingActivity, 12);
            } else {
                // A successful login comes back through oauthListener, which updates the row; this
                // branch leaves the views unchanged.
                settingActivity.share.authorize(settingActivity, "qzone", settingActivity.oauthListener);
            }
        } else {
            // Logging out resets the bind text, switches to the off icon and hides the account
            // name.
            settingActivity.share.logoutQzone(settingActivity);
            settingActivity.setShareResOff(settingActivity.qzoneBindText);
            settingActivity.qzoneIcon.setImageResource(R.drawable.setting_qq_off);
            settingActivity.qzoneNameText.setVisibility(View.GONE);
        }
    }

}

/*
 * Shows the cancelled-authorisation toast through the SettingActivity held by the given
 * SettingShareOauthListener. Because it builds a toast, it has to run on a thread with a Looper.
 */
package com.velbevik.show.setting;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class OauthCancelRunnable implements Runnable {
    final SettingShareOauthListener listener;

    OauthCancelRunnable(SettingShareOauthListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommonUtils.showToast(listener.settingActivity, listener.settingActivity.getString(R.string.auth_cancel));
    }
}

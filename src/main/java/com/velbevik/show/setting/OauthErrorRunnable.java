package com.velbevik.show.setting;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

/**
 * Tells the user that signing in failed; the error code is not shown.
 */
class OauthErrorRunnable implements Runnable {
    final SettingShareOauthListener listener;

    OauthErrorRunnable(SettingShareOauthListener listener, String code) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommonUtils.showToast(listener.settingActivity, listener.settingActivity.getString(R.string.err_auth));
    }
}

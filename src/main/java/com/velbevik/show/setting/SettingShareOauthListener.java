/*
 * Turns OAuth callbacks into UI updates on the settings screen: completion and error post messages
 * to uiHandler, and error and cancel also run runnables on the UI thread.
 */
package com.velbevik.show.setting;

import android.os.Bundle;
import android.os.Message;

import com.velbevik.show.sns.ShareOauthListener;

class SettingShareOauthListener implements ShareOauthListener {

    final SettingActivity settingActivity;

    SettingShareOauthListener(final SettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onOauthComplete(final String shareType, final Bundle values) {

        // The what code is 1 for "sina", 2 for "qzone" and 0 for any other type; for example, a
        // qzone login posts what=2.
        int nResId = 0;
        if (shareType.equals("sina")) {
            nResId = 1;
        } else if (shareType.equals("qzone")) {
            nResId = 2;
        }

        final Message msg = Message.obtain();
        msg.what = nResId;
        // The "user" string from the result bundle travels as msg.obj, so the handler can show the
        // account name.
        msg.obj = values.getString("user");
        settingActivity.uiHandler.sendMessage(msg);

    }

    @Override
    public void onOauthError(final String errMsg, final String code) {
        final Message msg = Message.obtain();
        // What code 3 marks an error, so it never clashes with the 0–2 codes used on completion.
        msg.what = 3;
        settingActivity.uiHandler.sendMessage(msg);

        // The error code goes to a runnable on the UI thread, after the message has been queued.
        settingActivity.runOnUiThread(new OauthErrorRunnable(this, code));
    }

    @Override
    public void onOauthCancel(final String shareType, final Bundle values) {
        settingActivity.runOnUiThread(new OauthCancelRunnable(this));
    }

}

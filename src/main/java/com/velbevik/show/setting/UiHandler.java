package com.velbevik.show.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velbevik.show.R;

/**
 * Shows a finished sign-in on the settings screen: 1 is Sina, 2 is QZone, with the nickname in
 * obj. 3 (a failed sign-in) changes nothing here; its message is shown by OauthErrorRunnable.
 */
class UiHandler extends Handler {
    final SettingActivity activity;

    UiHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.setShareResOn(activity.sinaBindText);
                activity.sinaIcon.setImageResource(R.drawable.setting_sina_on);
                activity.sinaNameText.setVisibility(View.VISIBLE);
                activity.sinaNameText.setText((String) msg.obj);
                break;
            case 2:
                activity.setShareResOn(activity.qzoneBindText);
                activity.qzoneIcon.setImageResource(R.drawable.setting_qq_on);
                activity.qzoneNameText.setVisibility(View.VISIBLE);
                activity.qzoneNameText.setText((String) msg.obj);
                break;
            default:
                break;
        }
    }
}

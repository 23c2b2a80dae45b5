package com.velbevik.show.setting;

import android.view.View;
import com.umeng.update.UmengUpdateAgent;

class CheckUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    CheckUpdateClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Once an update was found the button reads "update now" and opens the update dialog.
        if (activity.checkingUpdate) {
            UmengUpdateAgent.showUpdateDialog(activity, activity.updateResponse);
            activity.setUmengDialogListener();
            activity.setUmengDownloadListener();
        } else {
            activity.showDialog(-100);
            activity.checkUpdate();
        }
    }
}

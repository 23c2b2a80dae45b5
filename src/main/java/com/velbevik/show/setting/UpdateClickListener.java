/*
 * Click handler that shows the Umeng update dialog for the about activity's stored update
 * response, then attaches that activity's dialog and download listeners.
 */
package com.velbevik.show.setting;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

class UpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    UpdateClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        UmengUpdateAgent.showUpdateDialog(activity, activity.updateResponse);
        activity.setUmengDialogListener();
        activity.setUmengDownloadListener();
    }
}

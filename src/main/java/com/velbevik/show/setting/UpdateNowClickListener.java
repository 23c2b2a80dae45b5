/*
 * The update tip's button opens the update dialog for the saved updateResponse, then attaches the
 * feedback screen's dialog and download listeners.
 */
package com.velbevik.show.setting;

import android.view.View;
import com.umeng.update.UmengUpdateAgent;

class UpdateNowClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    UpdateNowClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UmengUpdateAgent.showUpdateDialog(activity, activity.updateResponse);
        activity.setDialogListener();
        activity.setDownloadListener();
    }
}

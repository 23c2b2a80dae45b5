/*
 * Answers a button of the update dialog: only the Update button opens the download popup, and
 * every other button leaves the screen as it is.
 */
package com.velbevik.show.setting;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UpdateStatus;

class UpdateDialogListener implements UmengDialogButtonListener {
    final FeedbackActivity activity;

    UpdateDialogListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int status) {
        if (status == UpdateStatus.Update) {
            activity.initDownloadPopup();
        }
    }
}

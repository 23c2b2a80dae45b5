package com.velbevik.show.setting;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Answer of an update check asked for by the user. On the about screen it closes the loading
 * dialog, then shows the update state, the no-update dialog or a network error; on the feedback
 * screen a found update shows the update tip.
 */
class UpdateCheckListener implements UmengUpdateListener {
    final AboutActivity aboutActivity;
    final FeedbackActivity feedbackActivity;

    /** Called from the about screen or the feedback screen. */
    UpdateCheckListener(BaseActivity activity) {
        this.aboutActivity = activity instanceof AboutActivity ? (AboutActivity) activity : null;
        this.feedbackActivity = activity instanceof FeedbackActivity ? (FeedbackActivity) activity : null;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (feedbackActivity != null) {
            if (updateStatus == UpdateStatus.Yes) {
                feedbackActivity.updateResponse = updateInfo;
                feedbackActivity.versionUpdateTip.setVisibility(View.VISIBLE);
            }
            return;
        }
        aboutActivity.removeDialog(-100);
        switch (updateStatus) {
            case UpdateStatus.Yes:
                AutoUpdateListener.showUpdateFound(aboutActivity, updateInfo);
                break;
            case UpdateStatus.No:
                aboutActivity.showNoUpdateDialog();
                break;
            default:
                Toast.makeText(aboutActivity, R.string.feedback_nt_timeout, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

package com.velbevik.show.setting;

import android.view.View;

import com.velbevik.show.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Answer of the check made when the about screen opens: only a found update is shown, anything
 * else leaves the screen as it is.
 */
class AutoUpdateListener implements UmengUpdateListener {
    final AboutActivity activity;

    AutoUpdateListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus == UpdateStatus.Yes) {
            showUpdateFound(activity, updateInfo);
        }
    }

    /**
     * Both tips appear and the check button turns into "update now", which opens the update
     * dialog.
     */
    static void showUpdateFound(AboutActivity activity, UpdateResponse updateInfo) {
        activity.updateResponse = updateInfo;
        activity.tip1View.setVisibility(View.VISIBLE);
        activity.tip2View.setVisibility(View.VISIBLE);
        activity.checkButton.setBackgroundResource(R.drawable.check_update_push);
        activity.checkButton.setText(R.string.update_now);
        activity.checkingUpdate = true;
    }
}

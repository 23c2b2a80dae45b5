/*
 * Closes FeedbackActivity's download popup on a click and clears the field, as
 * DownloadPopupTouchInterceptor does for touches.
 */
package com.velbevik.show.setting;

import android.view.View;

class HideDownloadClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    HideDownloadClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadPopup.dismiss();
        activity.downloadPopup = null;
    }
}

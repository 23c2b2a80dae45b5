/*
 * Touch handler that closes FeedbackActivity's download popup on any touch and drops the
 * activity's reference to it.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;

class DownloadPopupTouchInterceptor implements View.OnTouchListener {
    final FeedbackActivity activity;

    DownloadPopupTouchInterceptor(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.downloadPopup.dismiss();
        activity.downloadPopup = null;
        // Returning false leaves the touch unconsumed, so the view still handles it after the
        // popup is gone.
        return false;
    }
}

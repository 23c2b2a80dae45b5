/*
 * Closes the download popup on any touch of the bound view and clears the activity's reference to
 * it.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;

class AboutDownloadPopupTouchListener implements View.OnTouchListener {

    final AboutActivity aboutActivity;

    AboutDownloadPopupTouchListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        aboutActivity.downloadPopup.dismiss();
        aboutActivity.downloadPopup = null;
        // Returning false leaves the touch unconsumed for the view's own handling.
        return false;
    }

}

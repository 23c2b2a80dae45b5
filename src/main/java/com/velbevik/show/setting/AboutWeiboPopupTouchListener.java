/*
 * Closes the weibo popup when the bound view is touched, whatever the touch action is.
 */
package com.velbevik.show.setting;

import android.view.MotionEvent;
import android.view.View;

class AboutWeiboPopupTouchListener implements View.OnTouchListener {

    final AboutActivity aboutActivity;

    AboutWeiboPopupTouchListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        aboutActivity.weiboPopup.dismiss();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}

/*
 * Dismisses the bottom popup on any touch. Returning false leaves the touch unconsumed for further
 * handling.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class MakeupPopupTouchListener implements View.OnTouchListener {

    final MakeupActivity activity;

    MakeupPopupTouchListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.bottomPopup.dismiss();
        // Touches inside the popup dismiss it as well.
        return false;
    }
}

package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the sample picture pop-up closes it.
 */
class HairPopupTouchListener implements View.OnTouchListener {
    final HairActivity activity;

    HairPopupTouchListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.popupWindow.dismiss();
        return true;
    }
}

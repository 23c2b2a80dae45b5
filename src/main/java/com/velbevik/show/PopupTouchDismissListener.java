/*
 * Touch handler that dismisses the activity's popup on any touch event.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

/**
 * 弹出菜单消失监听器
 *
 */
class PopupTouchDismissListener implements View.OnTouchListener {
    final BeautyActivity activity;

    PopupTouchDismissListener(BeautyActivity beautyActivity) {
        this.activity = beautyActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.popupWindow.dismiss();
        // Returning false leaves the event unconsumed, so the view's normal handling still runs.
        return false;
    }
}

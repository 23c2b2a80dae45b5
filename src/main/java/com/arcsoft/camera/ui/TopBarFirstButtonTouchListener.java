/*
 * Shows a pressed background on the ratio button while it is touched and removes it on release or
 * cancel.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

//水平显示按钮响应touch事件
class TopBarFirstButtonTouchListener implements View.OnTouchListener {
    final PreviewTopBar topBar;

    TopBarFirstButtonTouchListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            topBar.ratioButton.setBackgroundResource(R.drawable.seting_push);
            break;
        case MotionEvent.ACTION_UP:
            topBar.ratioButton.setBackgroundDrawable(null);
            break;
        case MotionEvent.ACTION_CANCEL:
            topBar.ratioButton.setBackgroundDrawable(null);
            break;

        default:
            break;
        }
        // Returning false leaves the event to the view's own handling, so the ratio button's click
        // listener still gets the tap.
        return false;
    }
}

/*
 * Gives the countdown icon a pressed background while a finger is down and clears it on release or
 * cancel.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class CountdownTouchListener implements View.OnTouchListener {
    final PreviewTopBar topBar;

    CountdownTouchListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            topBar.countdownIcon
                    .setBackgroundResource(R.drawable.seting_push);
            break;
        case MotionEvent.ACTION_UP:
            topBar.countdownIcon.setBackgroundDrawable(null);
            break;
        case MotionEvent.ACTION_CANCEL:
            topBar.countdownIcon.setBackgroundDrawable(null);
            break;

        default:
            break;
        }
        // Returning false lets the view's own touch handling go on, so a click listener on this
        // view still fires.
        return false;
    }
}

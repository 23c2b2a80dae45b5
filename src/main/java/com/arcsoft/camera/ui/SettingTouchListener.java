/*
 * Gives the top bar's silent icon a pressed background while a finger is down and removes it again
 * on release or cancel.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class SettingTouchListener implements View.OnTouchListener
{
    final PreviewTopBar topBar;

    SettingTouchListener(PreviewTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                topBar.silentIcon.setBackgroundResource(R.drawable.seting_push);
                break;
            case MotionEvent.ACTION_UP:
                topBar.silentIcon.setBackgroundDrawable(null);
                break;
            case MotionEvent.ACTION_CANCEL:
                topBar.silentIcon.setBackgroundDrawable(null);
                break;
            default:break;
        }
        // Returning false leaves the gesture unconsumed, so the view's own touch and click
        // handling still runs after this visual feedback.
        return false;
    }
}

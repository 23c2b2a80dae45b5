/*
 * Handles presses on the front/back camera icon. While a finger is down the flash icon is disabled
 * and the icon shows a pressed background, and a release sends two commands to the bar's command
 * listener.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera365.R;

class BottomBarTouchListener implements View.OnTouchListener
{
    final PreviewBottomBar bottomBar;

    BottomBarTouchListener(PreviewBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
       if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            bottomBar.flashIcon.setEnabled(false);
            bottomBar.frontBackIcon.setBackgroundResource(R.drawable.bg_push);
        }
        else if (MotionEvent.ACTION_UP == event.getAction())
        {
            bottomBar.flashIcon.setEnabled(true);
            bottomBar.frontBackIcon.setBackgroundDrawable(null);
            // Both commands go out only on ACTION_UP and in this order; a cancelled gesture
            // restores the icons without sending anything.
            bottomBar.cmdListener.sendCmd(117571659, null);
            bottomBar.cmdListener.sendCmd(117571655, null);
        }
        else if (MotionEvent.ACTION_CANCEL == event.getAction())
        {
            bottomBar.flashIcon.setEnabled(true);
            bottomBar.frontBackIcon.setBackgroundDrawable(null);
        }
        // Returning true claims the gesture, so the later UP or CANCEL event also arrives here.
        return true;
    }

}

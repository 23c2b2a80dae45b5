/*
 * Cycles the bottom bar's flash setting through three states on each completed press and stores
 * the matching MParameters flash mode in ConfigMgr. While the flash icon is held, the front/back
 * icon is disabled and the flash icon shows a pressed background. The state index lives in
 * bottomBar.bottomBarState, so it is shared with the bottom bar.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera365.R;

class FlashModeTouchListener implements View.OnTouchListener
{

    final PreviewBottomBar bottomBar;

    FlashModeTouchListener(PreviewBottomBar bottomBar)
    {
        this.bottomBar = bottomBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Stays 0 unless a release reaches the switch, and it is written to the config only on
        // release.
        int flashMode = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            bottomBar.frontBackIcon.setEnabled(false);
            bottomBar.flashIcon.setBackgroundResource(R.drawable.bg_push);
        }
        else if (MotionEvent.ACTION_UP == event.getAction())
        {
            // cycle through the three flash states
            bottomBar.bottomBarState = ((1 + bottomBar.bottomBarState) % 3);
            bottomBar.flashIcon.setBackgroundDrawable(null);
            // State 0 maps to FLASH_ON, 1 to FLASH_AUTO and 2 to FLASH_OFF; from state 2 a release
            // gives (2+1)%3 = 0, the flash icon and FLASH_ON.
            switch (bottomBar.bottomBarState)
            {
            case 0:
                bottomBar.flashIcon.setImageResource(R.drawable.icon_flash);
                flashMode = MParameters.FLASH_ON;
                break;
            case 1:
                bottomBar.flashIcon.setImageResource(R.drawable.icon_flash_auto);
                flashMode = MParameters.FLASH_AUTO;
                break;
            case 2:
                bottomBar.flashIcon.setImageResource(R.drawable.icon_flash_close);
                flashMode = MParameters.FLASH_OFF;
            default:
                break;
            }
            // Persists the chosen mode and re-enables the front/back icon that ACTION_DOWN
            // disabled.
            bottomBar.configMgr.setValue(ConfigMgr.KEY_FLASH_MODE, Integer.valueOf(flashMode));
            bottomBar.frontBackIcon.setEnabled(true);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // Cancel clears the pressed background and re-enables the other icon, but leaves
            // bottomBarState and the stored mode unchanged.
            bottomBar.flashIcon.setBackgroundDrawable(null);
            bottomBar.frontBackIcon.setEnabled(true);
        }
        return true;
    }
}

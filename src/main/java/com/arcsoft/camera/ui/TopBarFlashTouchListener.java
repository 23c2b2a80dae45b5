/*
 * Drives the top bar's three-state flash button by touch. A press shows the pushed icon for the
 * current state. A release advances the state and stores the matching flash mode in ConfigMgr, and
 * a cancel restores the released icon. topBar.flashMode holds the state index 0, 1 or 2 and is
 * shared with the top bar, while the local flashMode holds the MParameters value written to the
 * config.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera365.R;

class TopBarFlashTouchListener implements View.OnTouchListener
{

    final PreviewTopBar topBar;

    TopBarFlashTouchListener(PreviewTopBar topBar)
    {
        this.topBar = topBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This is distinct from topBar.flashMode: it holds the MParameters constant, and it stays
        // 0 if the state index is outside 0..2.
        int flashMode = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // The button stays disabled until release or cancel, which enable it again.
            topBar.flashButton.setEnabled(false);
            // A state outside 0..2 matches no case, so the icon is left as it was.
            switch (topBar.flashMode)
            {
                case 0:
                    topBar.flashIcon.setImageResource(R.drawable.camera_btn_flash_open_push);
                    break;
                case 1:
                    topBar.flashIcon.setImageResource(R.drawable.camera_btn_flash_auto_push);
                    break;
                case 2:
                    topBar.flashIcon.setImageResource(R.drawable.camera_btn_flash_close_push);
                    break;
            }
        }
        else if (MotionEvent.ACTION_UP == event.getAction())
        {
            // cycle through the three flash states
            topBar.flashMode = ((1 + topBar.flashMode) % 3);
            // State 0 maps to FLASH_ON, 1 to FLASH_AUTO and 2 to FLASH_OFF; from state 1 a release
            // gives (1+1)%3 = 2, the closed icon and FLASH_OFF.
            switch (topBar.flashMode)
            {
                case 0:
                    topBar.flashIcon.setImageResource(R.drawable.camera_icon_flash_open);
                    flashMode = MParameters.FLASH_ON;
                    break;
                case 1:
                    topBar.flashIcon.setImageResource(R.drawable.camera_icon_flash_auto);
                    flashMode = MParameters.FLASH_AUTO;
                    break;
                case 2:
                    topBar.flashIcon.setImageResource(R.drawable.camera_icon_flash_close);
                    flashMode = MParameters.FLASH_OFF;
                    break;
            }
            // Only a release writes to the config, so a press followed by a cancel leaves the
            // stored mode unchanged.
            topBar.configMgr.setValue(ConfigMgr.KEY_FLASH_MODE, Integer.valueOf(flashMode));
            topBar.flashButton.setEnabled(true);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // a cancelled press keeps the state and shows its released icon again
            switch (topBar.flashMode)
            {
                case 0:
                    topBar.flashIcon.setImageResource(R.drawable.camera_icon_flash_open);
                    break;
                case 1:
                    topBar.flashIcon.setImageResource(R.drawable.camera_icon_flash_auto);
                    break;
                case 2:
                    topBar.flashIcon.setImageResource(R.drawable.camera_icon_flash_close);
                    break;
            }
            topBar.flashButton.setEnabled(true);
        }
        // True consumes the gesture, so the matching UP or CANCEL reaches this listener and
        // re-enables the button.
        return true;
    }

}

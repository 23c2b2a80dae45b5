/*
 * On each click, switches the shot mode between TimerController.TIMER_MODE and 65537 by sending
 * command 117571661 with the new mode, and sets the countdown icon to match.
 */
package com.arcsoft.camera.ui;

import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera365.R;

class TimerClickListener implements View.OnClickListener
{
    final PreviewBottomBar bottomBar;

    TimerClickListener(PreviewBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View view)
    {
        ConfigMgr.MConfigResult result = bottomBar.configMgr.getConfig(ConfigMgr.KEY_SHOT_MODE);
        // A missing or failed config read leaves the mode and the icon unchanged.
        if (result == null || !result.success)
            return;
        int shotMode = ((Integer)result.value).intValue();
        // toggle the shot delay between 65552 and 65537
        if (shotMode != TimerController.TIMER_MODE)
        {
            // Any mode other than TIMER_MODE switches to TIMER_MODE and shows the pushed icon.
            bottomBar.cmdListener.sendCmd(117571661, TimerController.TIMER_MODE);
            bottomBar.countDownIcon.setImageResource(R.drawable.icon_time_push);
            return;
        }
        bottomBar.cmdListener.sendCmd(117571661, 65537);
        bottomBar.countDownIcon.setImageResource(R.drawable.icon_time_normal);
    }
}

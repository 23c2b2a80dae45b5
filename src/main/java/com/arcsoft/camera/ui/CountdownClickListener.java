/*
 * Switches the shooting mode between the timer mode and another mode when the countdown button is
 * clicked. The choice is sent through cmdListener and the matching on or off icon is shown.
 */
package com.arcsoft.camera.ui;

import android.view.View;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera365.R;

class CountdownClickListener implements View.OnClickListener {
    final PreviewTopBar topBar;

    CountdownClickListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public void onClick(View view) {
        ConfigMgr.MConfigResult result = topBar.configMgr
                .getConfig(ConfigMgr.KEY_SHOT_MODE);
        // When the shot mode can't be read, nothing is sent and the icon keeps its current image.
        if (result == null || !result.success) {
            return;
        }
        int shotMode = (Integer) result.value;
        // Any mode other than TIMER_MODE turns the timer on; only TIMER_MODE itself switches to
        // the value 65537.
        if (shotMode != TimerController.TIMER_MODE) {
            topBar.cmdListener.sendCmd(
                    117571661,
                    TimerController.TIMER_MODE);
            topBar.countdownIcon
                    .setImageResource(R.drawable.countdown_setting_on);
        } else {
            topBar.cmdListener.sendCmd(
                    117571661,
                    65537);
            topBar.countdownIcon
                    .setImageResource(R.drawable.countdown_setting_off);
        }
    }
}

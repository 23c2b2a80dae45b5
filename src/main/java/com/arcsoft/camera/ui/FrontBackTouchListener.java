/*
 * Handles the front/back camera button directly from touch events. The button is disabled on
 * press; on release it is enabled again and two commands are sent to cmdListener in a fixed order.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.systemmgr.LogUtils;

class FrontBackTouchListener implements View.OnTouchListener {
    final PreviewTopBar topBar;

    FrontBackTouchListener(PreviewTopBar topbar) {
        this.topBar = topbar;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            topBar.frontBackButton.setEnabled(false);
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            topBar.frontBackButton.setEnabled(true);
            LogUtils.log(4,"PreviewLeftBar click the front/back button");
            topBar.cmdListener.sendCmd(117571659, null);
            topBar.cmdListener.sendCmd(117571655, null);
        }

        // Every event is consumed, so the view's onTouchEvent is skipped and touches produce no
        // click on this button.
        return true;
    }
}

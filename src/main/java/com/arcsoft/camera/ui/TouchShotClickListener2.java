/*
 * Toggles touch-to-shoot on each click by reading KEY_TOUCH_SHOT from ConfigMgr, where the value 2
 * counts as on and anything else as off. Switching on stores 2 and switching off stores 1. Each
 * branch shows a toast, swaps the touch icon and mirrors the new state in
 * bottomBar.touchCaptureOn.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera365.R;

class TouchShotClickListener2 implements View.OnClickListener
{
    final PreviewBottomBar bottomBar;

    TouchShotClickListener2(PreviewBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View view)
    {
        ConfigMgr.MConfigResult ret = bottomBar.configMgr.getConfig(ConfigMgr.KEY_TOUCH_SHOT);
        // A missing or unsuccessful result ends the click with nothing changed.
        if ((ret == null) || (!ret.success)) {
            return;
        }
        int val = ((Integer)ret.value).intValue();
        // Any value other than 2, such as 1 or 0, is treated as off and turned on.
        if (val != 2)
        {
            bottomBar.toastMgr.show(bottomBar.context, R.string.ids_touch_shot_on, Toast.LENGTH_SHORT, true);
            bottomBar.touchCaptureIcon.setImageResource(R.drawable.icon_touch_push);
            bottomBar.configMgr.setValue(ConfigMgr.KEY_TOUCH_SHOT, Integer.valueOf(2));
            bottomBar.touchCaptureOn = true;
            return;
        }
        bottomBar.toastMgr.show(bottomBar.context, R.string.ids_touch_shot_off, Toast.LENGTH_SHORT, true);
        bottomBar.touchCaptureIcon.setImageResource(R.drawable.icon_touch_normal);
        bottomBar.configMgr.setValue(ConfigMgr.KEY_TOUCH_SHOT, Integer.valueOf(1));
        bottomBar.touchCaptureOn = false;
    }
}

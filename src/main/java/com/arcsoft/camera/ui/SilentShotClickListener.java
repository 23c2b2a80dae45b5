/*
 * Toggles the silent-shot setting on each click. It reads the current value from ConfigMgr, then
 * shows a toast, stores the flipped value and swaps the top bar's silent icon to match.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera365.R;

class SilentShotClickListener implements View.OnClickListener
{
    final PreviewTopBar topBar;

    SilentShotClickListener(PreviewTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view)
    {
        // The stored value must be a Boolean; false means silent shot is off, so this click turns
        // it on.
        boolean shotsound = ((Boolean)topBar.configMgr.getConfig(ConfigMgr.KEY_SILENT_SHOT).value).booleanValue();
        if (!shotsound)
        {
            topBar.toastMgr.show(topBar.context, R.string.ids_slience_shot_on, Toast.LENGTH_SHORT, true);
            topBar.configMgr.setValue(ConfigMgr.KEY_SILENT_SHOT, Boolean.valueOf(true));
            topBar.silentIcon.setImageResource(R.drawable.slience_setting_on);
            return;
        }
        // Reached only when silent shot was on; this branch turns it off.
        topBar.toastMgr.show(topBar.context, R.string.ids_slience_shot_off, Toast.LENGTH_SHORT, true);
        topBar.configMgr.setValue(ConfigMgr.KEY_SILENT_SHOT, Boolean.valueOf(false));
        topBar.silentIcon.setImageResource(R.drawable.slience_setting_off);
    }
}

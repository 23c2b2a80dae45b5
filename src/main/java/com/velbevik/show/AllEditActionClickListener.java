/*
 * Handles the save/share button on the all-edit screen. It reports save events first, then either
 * shows the storage-unavailable dialog or opens the share screen.
 */
package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

class AllEditActionClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    AllEditActionClickListener(AllEditActivity allEditActivity) {
        activity = allEditActivity;
    }

    @Override
    public void onClick(View view) {
    	// Reporting comes before the storage check, so events are recorded even when saving is
    	// refused.
    	activity.reportSaveEvents();
        if(JUtils.isUnavailable(true))
        {
            Common.showSdCardCannotSaveDialog(activity);
            return;
        } else
        {
            activity.openShareActivity();
            return;
        }
    }
}

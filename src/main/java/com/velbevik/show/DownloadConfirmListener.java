/*
 * Handles the confirm button of a download prompt. Without a network it opens network settings;
 * otherwise it shows progress and starts a download whose id the activity keeps.
 */
package com.velbevik.show;

import android.content.DialogInterface;

import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    /*package*/ final StartActivity activity;
    /**
     * Chooses which of the two fixed download URLs is requested.
     */
    private final boolean useV6;

    /*package*/ DownloadConfirmListener(StartActivity activity, boolean useV6) {
        this.activity = activity;
        this.useV6 = useV6;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showNetworkSettings(activity, 12);
        } else {
            activity.showDownloadProgress();
            // The returned id is stored on the activity and replaces any earlier one.
            activity.progressDownloadId = DownloadUtils.startDownload(
                    activity,
                    useV6 ? "http://api.vendor.example/mkxj/dl.ashx?v6=1" : "http://api.vendor.example/mkxj/dl.ashx?v7=1",
                    true);
        }
    }
}

/*
 * Mirrors an update download in the feedback screen's popup. A start shows the popup at 0%, each
 * update writes the percent to the text and the bar, and the end dismisses the popup. Every view
 * is null-checked, so events for views that are absent are ignored.
 */
package com.velbevik.show.setting;

import android.view.Gravity;
import com.umeng.update.UmengDownloadListener;

class UpdateDownloadListener implements UmengDownloadListener {
    final FeedbackActivity activity;

    UpdateDownloadListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnDownloadStart() {
        if (activity.downloadPopup != null) {
            activity.downloadPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        if (activity.downloadProgressText != null) {
            activity.downloadProgressText.setText("0%");
        }
    }

    @Override
    public void OnDownloadUpdate(int progress) {
        if (activity.downloadProgressText != null) {
            activity.downloadProgressText.setText(progress + "%");
        }
        if (activity.downloadProgress != null) {
            activity.downloadProgress.setProgress(progress);
        }
    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        if (activity.downloadPopup != null) {
            activity.downloadPopup.dismiss();
            // Clearing the field makes later start events skip the popup until it is set again.
            activity.downloadPopup = null;
        }
    }
}

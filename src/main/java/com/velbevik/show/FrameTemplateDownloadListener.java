/*
 * Receives the downloader's callbacks and forwards each one to two activity handlers, one for the
 * grid cell and one for the preview page. Start and progress are passed on as they come; finish
 * and failure first clear the item's downloading flag and show a toast, and are ignored when the
 * item is null.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.theards.FrameTemplateDownloader;

/**
 * Relays a frame download's events to its grid cell and preview page.
 */
class FrameTemplateDownloadListener implements FrameTemplateDownloader.OnDownlaoderListener {
    final FrameTemplateActivity activity;

    FrameTemplateDownloadListener(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(GetWordItemInfo info) {
        // Start is reported to the grid through onThumbDownloadDone, paired with
        // onPreviewDownloadStart for the page.
        activity.onThumbDownloadDone(info);
        activity.onPreviewDownloadStart(info);
    }

    @Override
    public void onProgress(GetWordItemInfo info, int progress) {
        activity.onThumbProgress(info, progress);
        activity.onPreviewProgress(info, progress);
    }

    @Override
    public void onFinished(GetWordItemInfo info) {
        if (info != null) {
            // the set changed: closing the store returns RESULT_OK
            activity.needRefresh = true;
            // Clearing the flag lets the grid and preview buttons, which skip downloading items,
            // act on this item again.
            info.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_success, Toast.LENGTH_SHORT).show();
            activity.onThumbDownloaded(info);
            activity.onPreviewDownloaded(info);
        }
    }

    @Override
    public void onFailed(GetWordItemInfo info) {
        if (info != null) {
            info.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
            activity.onThumbDownloadFailed(info);
            activity.onPreviewDownloadFailed(info);
        }
    }
}

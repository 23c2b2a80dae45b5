/*
 * Relays word template download events to WordTemplateActivity, updating both the thumbnail and
 * the preview for each event. Success and failure clear the item's downloading flag and show a
 * toast. Success also marks that the screen needs a refresh.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.theards.WordTemplateDownloader;

class WordDownloaderListener implements WordTemplateDownloader.OnDownlaoderListener {

    /*package*/ final WordTemplateActivity activity;

    /*package*/ WordDownloaderListener(WordTemplateActivity activity) {
        this.activity = activity;
    }

    public void onDownloadSuccess(GetWordItemInfo puzzleItemInfo) {
        // A null item is ignored here, while progress and start events pass the item on unchecked.
        if (puzzleItemInfo != null) {
            // Read by the close listener to return RESULT_OK.
            activity.needRefresh = true;
            puzzleItemInfo.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_success, Toast.LENGTH_SHORT).show();
            activity.onThumbDownloadSuccess(puzzleItemInfo);
            activity.onPreviewDownloadSuccess(puzzleItemInfo);
        }
    }

    /**
     * Progress is forwarded as given, with no range check.
     */
    public void onDownloadProgress(GetWordItemInfo puzzleItemInfo, int progress) {
        activity.onThumbDownloadProgress(puzzleItemInfo, progress);
        activity.onPreviewDownloadProgress(puzzleItemInfo, progress);
    }

    public void onDownloadFailed(GetWordItemInfo puzzleItemInfo) {
        if (puzzleItemInfo != null) {
            puzzleItemInfo.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
            activity.onThumbDownloadFailed(puzzleItemInfo);
            activity.onPreviewDownloadFailed(puzzleItemInfo);
        }
    }

    public void onDownloadStart(GetWordItemInfo puzzleItemInfo) {
        activity.onThumbDownloadStart(puzzleItemInfo);
        activity.onPreviewDownloadStart(puzzleItemInfo);
    }
}

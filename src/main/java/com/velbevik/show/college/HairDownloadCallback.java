/*
 * Receives the callbacks of a HairTemplateDownloader and keeps the arguments of the try-on that
 * started it. On success or failure it clears the downloading flag, drops the activity's
 * downloader reference and hides the loading layout. Only on success are the saved arguments
 * passed on to onMakeupTryOn.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.theards.HairTemplateDownloader;

/**
 * Follows the hair template download of a try-on. When it is done the try-on goes on as for a
 * makeup (picture source sheet); a failure shows a toast.
 */
class HairDownloadCallback implements HairTemplateDownloader.OnDownlaoderListener {

    final CollegeArticleSectionActivity activity;
    private final String id;
    private final String mid;
    /**
     * These fields are only passed on unchanged to onMakeupTryOn once the download succeeds.
     */
    private final int actionType;
    private final int hairTemplateId;
    private final int hairColorIndex;

    HairDownloadCallback(CollegeArticleSectionActivity activity, String id, String mid, int actionType,
                         int hairTemplateId, int hairColorIndex) {
        this.activity = activity;
        this.id = id;
        this.mid = mid;
        this.actionType = actionType;
        this.hairTemplateId = hairTemplateId;
        this.hairColorIndex = hairColorIndex;
    }

    /**
     * Nothing is done on start or progress, so the loading layout shows no percentage.
     */
    @Override
    public void onStart(HairTemplateItemInfo templateInfo) {
    }

    @Override
    public void onProgress(HairTemplateItemInfo templateInfo, int progress) {
    }

    @Override
    public void onSuccess(HairTemplateItemInfo templateInfo) {
        templateInfo.setDownloading(false);
        // Nulling this first keeps HairCancelListener from cancelling a download that has already
        // ended.
        activity.hairDownloader = null;
        activity.hairLoadingLayout.setVisibility(View.GONE);
        activity.onMakeupTryOn(id, mid, actionType, hairTemplateId, hairColorIndex);
    }

    @Override
    public void onFailure(HairTemplateItemInfo templateInfo) {
        templateInfo.setDownloading(false);
        activity.hairDownloader = null;
        activity.hairLoadingLayout.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}

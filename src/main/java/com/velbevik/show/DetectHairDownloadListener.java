package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.theards.HairTemplateDownloader;

class DetectHairDownloadListener implements HairTemplateDownloader.OnDownlaoderListener {
    final DetectActivity activity;

    DetectHairDownloadListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onFailure(HairTemplateItemInfo itemInfo) {
        // A null item is ignored, so the activity stays open and shows nothing.
        if(itemInfo != null)
        {
            itemInfo.setDownloading(false);
            Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
            activity.setResult(546);
            activity.finish();
        }
    }

    @Override
    public void onProgress(HairTemplateItemInfo itemInfo, int i) {
    }

    @Override
    public void onStart(HairTemplateItemInfo itemInfo) {
    }

    @Override
    public void onSuccess(HairTemplateItemInfo itemInfo) {
        if(itemInfo != null)
        {
            itemInfo.setDownloading(false);
            activity.applyHairTemplate();
        }
    }
}

package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.MD5Utils;

class DetectMakeupDownloadUrlListener implements MakeupDownloader.OnDownlaoderListener {
    final DetectActivity activity;

	private final String makeupUrl;

    DetectMakeupDownloadUrlListener(DetectActivity detectActivity, String makeupUrlParam) {
        activity = detectActivity;
        makeupUrl = makeupUrlParam;
    }

    @Override
    public void onDownloaded() {
        String fileName = MD5Utils.getMD5(makeupUrl.getBytes());
        // This uses the same naming as the hair download listener but a different directory, so
        // one URL gives the same file name in each directory.
        activity.makeupPath = (new StringBuilder(String.valueOf(Common.MAKEUP_DIR))).append("/").append(fileName).toString();
        activity.applyMakeup();
    }

    @Override
    public void onDownloadFailed() {
        Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
        activity.setResult(546);
        activity.finish();
    }
}

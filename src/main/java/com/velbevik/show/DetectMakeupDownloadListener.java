package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;

class DetectMakeupDownloadListener implements MakeupDownloader.OnDownlaoderListener {
    final DetectActivity activity;

	private final String makeupUrl;

    DetectMakeupDownloadListener(DetectActivity detectActivity, String makeupUrlParam) {
        activity = detectActivity;
        makeupUrl =makeupUrlParam;
    }

    @Override
    public void onDownloaded() {
        // The file name is the MD5 of the URL bytes, so a given URL always maps to the same file
        // name.
        String fileName = MD5Utils.getMD5(makeupUrl.getBytes());
        activity.hairPath = (new StringBuilder(String.valueOf(Common.HAIR_DIR))).append("/").append(fileName).toString();
        String hairData = FileUtils.readString(activity.hairPath);
        activity.reallyStartHairDetect(hairData);
        // Without both id and version, nothing more happens after hair detection starts.
        if(activity.hairTemplateId != null && activity.hairTemplateVersion != null)
        {
            // Both strings must parse as integers, or NumberFormatException is thrown. The version
            // is parsed only for that check, and its value is discarded.
            int templateId = Integer.parseInt(activity.hairTemplateId);
            Integer.parseInt(activity.hairTemplateVersion);
            if(activity.hasHairTemplate(templateId))
            {
                activity.applyHairTemplate();
                return;
            } else
            {
                // This branch reads styleInfo, so styleInfo has to be non-null whenever the
                // template is not stored.
                activity.reallyStartHairMakeup(activity.styleInfo.getHair());
                return;
            }
        } else
        {
            return;
        }
    }

    @Override
    public void onDownloadFailed() {
        Toast.makeText(activity, R.string.puzzle_template_downloaded_failed, Toast.LENGTH_SHORT).show();
        activity.setResult(546);
        activity.finish();
    }
}

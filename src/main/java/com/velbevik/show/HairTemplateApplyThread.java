package com.velbevik.show;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.FileUtils;

/**
 * Reads the template's settings (its colour, from hs.hs) off the UI thread, then puts it on the
 * picture: with the makeup style first when the template has one.
 */
class HairTemplateApplyThread extends Thread {
    final HairActivity activity;
    private final HairTemplateInfo info;

    HairTemplateApplyThread(HairActivity activity, HairTemplateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        if (info.getLocalDir() != null) {
            activity.parseColorIndex(FileUtils.readString(info.getLocalDir() + "hs.hs"), info);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isBusy = false;
                if (activity.style != null) {
                    activity.applyEngineStyle(info, activity.originalBitmap, activity.style, false);
                } else {
                    activity.applyTemplate(info, false);
                }
            }
        });
    }
}

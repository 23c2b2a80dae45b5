/*
 * A background thread builds and loads a Style from the given path on the original picture and
 * stores it in activity.style. It then asks the UI thread to start loading the template.
 */
package com.velbevik.show;

import com.arcsoft.show.engine.Style;
import com.velbevik.show.database.data.HairTemplateInfo;

/**
 * Loads the template's makeup style from its file, then the template itself.
 */
class HairStyleThread extends Thread {
    final HairActivity activity;
    private final String path;
    private final HairTemplateInfo info;

    HairStyleThread(HairActivity activity, String path, HairTemplateInfo info) {
        this.activity = activity;
        this.path = path;
        this.info = info;
    }

    @Override
    public void run() {
        Style style = new Style(activity, null, activity.originalBitmap, 0, path, false);
        style.load();
        // The style is set before startTemplateLoad is posted, so the later template step finds it
        // in activity.style.
        activity.style = style;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startTemplateLoad(info);
            }
        });
    }
}

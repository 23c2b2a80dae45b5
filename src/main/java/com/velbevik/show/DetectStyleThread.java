package com.velbevik.show;

import com.arcsoft.show.engine.Style;

class DetectStyleThread extends Thread {
    final DetectActivity activity;

    DetectStyleThread(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void run() {
        // The style is built and loaded here, off the UI thread.
        activity.style = new Style(activity, null, activity.sourceImage, 0, activity.makeupPath, false);
        activity.style.load();
        // Message 4 reports completion; it is skipped if the handler was cleared meanwhile.
        if(activity.handler != null) {
            activity.handler.sendEmptyMessage(4);
            return;
        } else {
            return;
        }
    }
}

package com.velbevik.show.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 closes the browser once a link from the page has opened another screen. Other codes do
 * nothing.
 */
class WebHandler extends Handler {
    final WebActivity activity;

    WebHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Message handler for the makeup activity that finishes it or starts face detection loading.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class MakeupHandler extends Handler {

    final MakeupActivity activity;

    MakeupHandler(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Code 0 finishes the activity. Code 1 starts detectLoader only when one is set. Other
        // codes are ignored.
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
            case 1:
                if (activity.detectLoader != null) {
                    activity.detectLoader.load();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Handler for MakeupWebActivity: a message with what == 0 finishes the activity, and every other
 * message is ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class MakeupWebHandler extends Handler {
    final MakeupWebActivity activity;

    MakeupWebHandler(MakeupWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                activity.finish();
            }
            default:
                break;
        }
    }
}

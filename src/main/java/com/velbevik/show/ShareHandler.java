/*
 * Handler for ShareActivity: a message with what == 1 starts a new ShareLoadThread to save the
 * image off the handler's thread; other messages are ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {
    final ShareActivity activity;

    ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                new ShareLoadThread(this).start();
            }
            default:
                break;
        }
    }
}

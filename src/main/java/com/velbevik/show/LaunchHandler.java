/*
 * Main-thread message handler for the launch activity, picking the next launch step by message
 * code.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {

    final LaunchActivity activity;

    LaunchHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Code 1 sends a first launch to the welcome GIF and any other launch straight to
        // goToStart(false). Code 2 shows the promotion. Other codes are ignored.
        switch (msg.what) {
            case 1:
                /* 第一次路由逻辑 */
                if (activity.firstLaunch) {
                    activity.showGifWelcome();
                } else {
                    activity.goToStart(false);
                }
                break;
            case 2:
                activity.showPromotion();
                break;
            default:
                break;
        }
    }
}

/*
 * Drives the lecture fragment's refresh tip. Message 1 shows it with animation and schedules
 * message 2, which hides it again. Both messages do nothing while refreshTipView is null, and any
 * other message code is ignored.
 */
package com.velbevik.show.college.fragments;

import android.os.Handler;
import android.os.Message;

class CollegeLectureHandler extends Handler {
    final CollegeLectureFragment owner;

    CollegeLectureHandler(CollegeLectureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Show the refresh tip, then hide it again after two seconds
                if (this.owner.refreshTipView != null) {
                    this.owner.refreshTipAnimation.show(true);
                    // Removing any pending message 2 first means a second show restarts the 2000
                    // ms countdown instead of the tip hiding early.
                    this.owner.handler.removeMessages(2);
                    this.owner.handler.sendEmptyMessageDelayed(2, 2000);
                    return;
                }
                return;
            case 2:
                if (this.owner.refreshTipView != null) {
                    this.owner.refreshTipAnimation.hide(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}

/*
 * Wraps sending one prepared ChatMsgInfo to the activity's current targetId through socketConfig
 * as a Runnable, so the caller chooses where the send runs.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.ChatMsgInfo;

class SendMessageRunnable implements Runnable {

    final ChatActivity activity;
    private final ChatMsgInfo info;

    SendMessageRunnable(final ChatActivity activity, final ChatMsgInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.socketConfig.sendMessage(activity.targetId, info);
    }

}

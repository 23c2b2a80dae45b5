/*
 * Records a new send status for a chat message through the content resolver on its own thread.
 */
package com.velbevik.show.college;

import com.velbevik.show.database.ChatDataHelper;

class UpdateMsgStatusThread extends Thread {
    private final String targetId;
    private final int status;
    final SocketConfig socketConfig;

    UpdateMsgStatusThread(SocketConfig socketConfig, String targetId, int status) {
        this.socketConfig = socketConfig;
        this.targetId = targetId;
        this.status = status;
    }

    @Override
    public void run() {
        // The id passed in is the message id that SocketConfig hands over, not a user id.
        ChatDataHelper.updateSendState(this.socketConfig.context.getContentResolver(), this.targetId, this.status);
    }
}

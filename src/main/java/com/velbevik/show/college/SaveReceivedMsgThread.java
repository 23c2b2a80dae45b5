/*
 * Saves a received chat message on its own thread and then hands it to the callback listener,
 * together with the sender id from the response.
 */
package com.velbevik.show.college;

import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.SocketReceiveRes;

class SaveReceivedMsgThread extends Thread {
    final SocketReceiveEventHandler handler;
    private final ChatMsgInfo message;
    private final SocketReceiveRes response;

    SaveReceivedMsgThread(SocketReceiveEventHandler socketReceiveEventHandler, ChatMsgInfo chatMsgInfo, SocketReceiveRes socketReceiveRes) {
        this.handler = socketReceiveEventHandler;
        this.message = chatMsgInfo;
        this.response = socketReceiveRes;
    }

    @Override
    public void run() {
        // The save finishes before the callback runs, so the listener can read the stored message.
        ChatDataHelper.saveChatMessage(this.handler.socketConfig.context.getContentResolver(), this.message);
        if (this.handler.socketConfig.callBackListener != null) {
            this.handler.socketConfig.callBackListener.onMessageReceived(this.message, this.response.getUserid());
        }
    }
}

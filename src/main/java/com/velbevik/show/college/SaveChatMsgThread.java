/*
 * Writes a single chat message through the socket config's content resolver on its own thread.
 */
package com.velbevik.show.college;

import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.ChatMsgInfo;

class SaveChatMsgThread extends Thread {
    private final ChatMsgInfo message;
    final SocketConfig socketConfig;

    SaveChatMsgThread(SocketConfig socketConfig, ChatMsgInfo chatMsgInfo) {
        this.socketConfig = socketConfig;
        this.message = chatMsgInfo;
    }

    @Override
    public void run() {
        ChatDataHelper.saveChatMessage(this.socketConfig.context.getContentResolver(), this.message);
    }
}

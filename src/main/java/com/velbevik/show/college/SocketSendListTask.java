package com.velbevik.show.college;

import java.util.List;

/**
 * Reports a list of messages for a target through the socket config.
 */
class SocketSendListTask implements Runnable {
    private final String targetId;
    final SocketConfig socketConfig;
    private final List messages;

    SocketSendListTask(SocketConfig socketConfig, String targetId, List arrayList) {
        this.socketConfig = socketConfig;
        this.targetId = targetId;
        this.messages = arrayList;
    }

    @Override
    public void run() {
        // One retry after the reconnect; a socket still not signed in drops the report instead of
        // retrying again.
        if (socketConfig.connected && socketConfig.loggedIn) {
            socketConfig.report(targetId, messages);
        }
    }
}

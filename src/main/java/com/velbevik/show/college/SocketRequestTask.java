package com.velbevik.show.college;

/**
 * Requests a user profile through the socket config.
 */
class SocketRequestTask implements Runnable {
    private final String targetId;
    final SocketConfig socketConfig;

    SocketRequestTask(SocketConfig socketConfig, String targetId) {
        this.socketConfig = socketConfig;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        // One retry after the reconnect; a socket still not signed in drops the request instead of
        // retrying again.
        if (socketConfig.connected && socketConfig.loggedIn) {
            socketConfig.getUserProfile(targetId);
        }
    }
}

/*
 * Reacts to the raw socket opening and closing. It logs in on open, and on close it clears both
 * state flags, reporting the loss unless the close was asked for.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;

class SocketConnectionHandler implements SocketIO.ConnectionHandler {
    final SocketConfig socketConfig;

    SocketConnectionHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onOpen() {
        // Login starts on each open, so a reconnect also signs in again.
        socketConfig.login();
    }

    @Override
    public void onClose(int code, String reason) {
        socketConfig.connected = false;
        socketConfig.loggedIn = false;
        // Only report the close when it was not requested by the app
        if (!socketConfig.disconnecting && socketConfig.callBackListener != null) {
            socketConfig.callBackListener.onDisconnected();
        }

        // The flag is reset after every close, so the next unexpected close is reported.
        socketConfig.disconnecting = false;
    }
}

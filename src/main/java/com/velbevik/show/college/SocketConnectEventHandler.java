/*
 * Handles the server's connect reply. Code 1 marks the socket config connected and reports
 * onConnected. Any other code reports onDisconnected and leaves the connected flag unchanged.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.SocketConnectRes;

class SocketConnectEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    SocketConnectEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        SocketConnectRes response = (SocketConnectRes) o;
        // The reply is URL-decoded before its code is read.
        response.URLDecode();
        if (response.getCode() == 1) {
            socketConfig.connected = true;
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onConnected();
            }
        } else if (socketConfig.callBackListener != null) {
            socketConfig.callBackListener.onDisconnected();
        }
    }
}

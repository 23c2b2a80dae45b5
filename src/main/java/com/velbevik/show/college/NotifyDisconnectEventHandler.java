/*
 * Passes the server's message to the callback listener when a disconnect notice arrives with code
 * 1; any other code is ignored.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.NotifyDisconnectRes;

class NotifyDisconnectEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    NotifyDisconnectEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        NotifyDisconnectRes response = (NotifyDisconnectRes) o;
        // If no listener is registered, the notice is dropped.
        if (response.getCode() == 1 && socketConfig.callBackListener != null) {
            socketConfig.callBackListener.onNotifyResult(response.getMsg());
        }
    }
}

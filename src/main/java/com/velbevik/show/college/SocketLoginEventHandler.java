/*
 * Handles the login reply. Code 1 sets loggedIn and reports onConnected. Any other code clears
 * loggedIn and passes the server's message to onNotifyResult.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.SocketLoginRes;

class SocketLoginEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    SocketLoginEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        SocketLoginRes response = (SocketLoginRes) o;
        // The reply is URL-decoded first, so the message passed on is readable text.
        response.URLDecode();
        if (response.getCode() == 1) {
            socketConfig.loggedIn = true;
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onConnected();
            }
        } else {
            // The flag is cleared explicitly, so a failed re-login cannot leave an earlier success
            // in place.
            socketConfig.loggedIn = false;
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onNotifyResult(response.getMsg());
            }
        }
    }
}

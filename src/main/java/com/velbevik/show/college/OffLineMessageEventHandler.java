/*
 * Receives a batch of offline messages, URL-decodes it and saves it on a new thread.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.OffLineMessageRes;

class OffLineMessageEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    OffLineMessageEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        OffLineMessageRes response = (OffLineMessageRes) o;
        response.URLDecode();
        // The database write runs off the socket's event thread.
        new Thread(new SaveOffLineMessageTask(this, response)).start();
    }
}

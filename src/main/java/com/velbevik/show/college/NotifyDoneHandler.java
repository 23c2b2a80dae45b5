/*
 * Socket event handler that casts the payload to NotifyDoneRes and shows its message as a short
 * toast in the config's context; a null payload or a null or empty message shows nothing.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.NotifyDoneRes;

class NotifyDoneHandler implements SocketIO.EventHandler {

    final SocketConfig config;

    NotifyDoneHandler(SocketConfig config) {
        this.config = config;
    }

    @Override
    public void onEvent(Object o) {
        final NotifyDoneRes res = (NotifyDoneRes) o;
        if (res != null) {
            if (res.getMsg() != null && !res.getMsg().isEmpty()) {
                Toast.makeText(config.context,
                        res.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Socket event handler that casts the payload to SocketReportRes and reports the outcome as a
 * short toast in the config's context; a null payload shows nothing.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.R;
import com.velbevik.show.server.data.SocketReportRes;

class ReportResultHandler implements SocketIO.EventHandler {

    final SocketConfig config;

    ReportResultHandler(SocketConfig config) {
        this.config = config;
    }

    @Override
    public void onEvent(Object o) {
        final SocketReportRes res = (SocketReportRes) o;
        if (res != null) {
            // Code 1 is the only success value checked: it shows the localized success text and
            // ignores any server message, while every other code shows the server's message only
            // if it has text.
            if (res.getCode() == 1) {
                Toast.makeText(config.context,
                        config.context.getString(R.string.report_success), Toast.LENGTH_SHORT).show();
            } else {
                if (res.getMsg() != null && !res.getMsg().isEmpty()) {
                    Toast.makeText(config.context,
                            res.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

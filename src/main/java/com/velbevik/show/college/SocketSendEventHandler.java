/*
 * Handles the server's reply to a sent message. It tells the callback listener the outcome and
 * records the message's new send state by its message id.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.server.data.SocketSendRes;

class SocketSendEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    SocketSendEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        SocketSendRes response = (SocketSendRes) o;
        response.URLDecode();
        // 101 marks the message as sent, 102 as failed
        if (response.getCode() == 1 || response.getCode() == 0) {
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onReportResult(response.getMid());
            }
            socketConfig.updateMsgState(response.getMid(), 101);
        } else if (response.getCode() == -213) {
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onNotifyResult(response.getMsg());
                socketConfig.callBackListener.onMessageFailed(response.getMid());
            }
            socketConfig.updateMsgState(response.getMid(), 102);
        } else {
            if (socketConfig.callBackListener != null) {
                socketConfig.callBackListener.onMessageFailed(response.getMid());
            }
            // For any other code, the toast is shown even when no listener is registered.
            Toast.makeText(this.socketConfig.context, response.getMsg(), Toast.LENGTH_SHORT).show();
            socketConfig.updateMsgState(response.getMid(), 102);
        }
    }
}

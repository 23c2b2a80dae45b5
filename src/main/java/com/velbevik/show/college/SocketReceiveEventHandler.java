/*
 * Turns each received socket message into a ChatMsgInfo for the current user and saves and reports
 * it on a new thread.
 */
package com.velbevik.show.college;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.SocketReceiveRes;

class SocketReceiveEventHandler implements SocketIO.EventHandler {
    final SocketConfig socketConfig;

    SocketReceiveEventHandler(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    @Override
    public void onEvent(Object o) {
        SocketReceiveRes response = (SocketReceiveRes) o;
        // The reply is decoded before its fields are copied, so stored text is already decoded.
        response.URLDecode();
        ChatMsgInfo info = new ChatMsgInfo();
        info.setMsg(response.getMsg());
        info.setTimestamp(response.getTime());
        // Every message built here gets direction 1, with the sender's id as the target and the
        // current user as the owner.
        info.setDirection(1);
        info.setTargetId(response.getUserid());
        info.setUserId(UserConfig.getInstance().getUserId());
        info.setMsgid(response.getMid());
        new SaveReceivedMsgThread(this, info, response).start();
    }
}

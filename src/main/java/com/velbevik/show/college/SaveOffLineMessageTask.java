/*
 * Saves a decoded batch of offline messages for the current user, calls the listener's
 * onDisconnected, and then reports the batch's timestamp to the socket config.
 */
package com.velbevik.show.college;

import com.velbevik.show.UserConfig;
import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.OffLineMessageRes;

class SaveOffLineMessageTask implements Runnable {
    private final OffLineMessageRes response;
    final OffLineMessageEventHandler handler;

    SaveOffLineMessageTask(OffLineMessageEventHandler offLineMessageEventHandler, OffLineMessageRes offLineMessageRes) {
        this.handler = offLineMessageEventHandler;
        this.response = offLineMessageRes;
    }

    @Override
    public void run() {
        // This runs on the thread that OffLineMessageEventHandler starts.
        ChatDataHelper.saveOffLineMessages(this.handler.socketConfig.context.getContentResolver(), this.response, UserConfig.getInstance().getUserId());
        if (this.handler.socketConfig.callBackListener != null) {
            this.handler.socketConfig.callBackListener.onDisconnected();
        }

        // The notice is sent last, after the save has completed, with the timestamp turned into a
        // string.
        handler.socketConfig.notifyDone("receive_offlinemsg", this.response.getTimestamp() + "");
    }
}

package com.velbevik.show.college;

import android.view.View;

class PanelCloseClickListener implements View.OnClickListener {
    final ChatActivity activity;

    PanelCloseClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        // Stops the network tip animation if it is running, then always asks the socket to
        // reconnect.
        if ((this.activity.networkTipAnimation != null) && (this.activity.networkTipAnimation.isRunning())) {
        	this.activity.networkTipAnimation.stop();
        }
        this.activity.socketConfig.reconnect();
    }
}

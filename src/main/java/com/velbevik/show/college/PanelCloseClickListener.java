package com.velbevik.show.college;

import android.view.View;

class PanelCloseClickListener implements View.OnClickListener {
    final ChatActivity activity;

    PanelCloseClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        // Hides the network tip if it is shown, then always asks the socket to
        // reconnect.
        if ((this.activity.networkTipAnimation != null) && (this.activity.networkTipAnimation.isShown())) {
        	this.activity.networkTipAnimation.hide();
        }
        this.activity.socketConfig.connect();
    }
}

package com.velbevik.show.widget;

import android.view.View;

class VideoStopClickListener implements android.view.View.OnClickListener {

    final SmallVideoLayout owner;

    VideoStopClickListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    /**
     * Forwards to the portrait listener's full-screen action; nothing happens while it is unset.
     */
    public void onClick(View view) {
        if (owner.portraitListener != null) {
            owner.portraitListener.onFullScreen();
        }
    }
}

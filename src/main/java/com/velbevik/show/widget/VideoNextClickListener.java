package com.velbevik.show.widget;

import android.view.View;

class VideoNextClickListener implements android.view.View.OnClickListener {

    final SmallVideoLayout owner;

    VideoNextClickListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    /**
     * Forwards to the portrait listener's back action; nothing happens while it is unset.
     */
    public void onClick(View view) {
        if (owner.portraitListener != null) {
            owner.portraitListener.onBack();
        }
    }
}

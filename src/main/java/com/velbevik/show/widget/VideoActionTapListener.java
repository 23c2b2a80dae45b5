/*
 * Forwards a tap on the video's action control to the layout's onPlayClicked, and keeps no state
 * of its own.
 */
package com.velbevik.show.widget;

import android.view.View;

class VideoActionTapListener implements android.view.View.OnClickListener {

    final SmallVideoLayout owner;
    
    VideoActionTapListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    public void onClick(View view) {
        owner.onPlayClicked();
    }
}

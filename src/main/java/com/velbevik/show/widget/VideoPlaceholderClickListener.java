/*
 * Empty click handler. Attaching it makes the view clickable, so the view takes the click without
 * acting on it.
 */
package com.velbevik.show.widget;

import android.view.View;

class VideoPlaceholderClickListener implements android.view.View.OnClickListener {

    final SmallVideoLayout owner;
    
    VideoPlaceholderClickListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    public void onClick(View view) {
    }
}

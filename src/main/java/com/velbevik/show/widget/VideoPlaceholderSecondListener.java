/*
 * Empty click handler. Attaching it makes the view clickable, so the view absorbs clicks without
 * acting on them.
 */
package com.velbevik.show.widget;

import android.view.View;

class VideoPlaceholderSecondListener implements android.view.View.OnClickListener {

    final SmallVideoLayout owner;
    
    VideoPlaceholderSecondListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    public void onClick(View view) {
    }
}

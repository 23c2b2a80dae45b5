/*
 * Handles HIDE_DELAY_MESSAGE, its only message, which hides the top and bottom bars. The prepared
 * listener sends it 3000 ms after preparation, and the cancel listener removes it before showing
 * the share view.
 */
package com.velbevik.show.widget;

import android.os.Handler;
import android.os.Message;

class FullScreenVideoHandler extends Handler {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoHandler(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what)
        {
        case FullScreenVideoLayout.HIDE_DELAY_MESSAGE:
            // Each bar is checked on its own for null and for being shown, so one bar can still be
            // hidden when the other is missing or already hidden.
            if(videoLayout.bottomBarAnimation != null && videoLayout.bottomBarAnimation.isShown())
            {
                videoLayout.bottomBarAnimation.hide(true);
            }
            if(videoLayout.topBarAnimation != null && videoLayout.topBarAnimation.isShown())
            {
                videoLayout.topBarAnimation.hide(true);
            }
            break;
        default:
            break;
        }
    }
}

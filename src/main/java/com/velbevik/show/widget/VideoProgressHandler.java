/*
 * Handler for the video layout's hide-controls message, which other classes post with a 3000 ms
 * delay after control activity. Other message codes are ignored.
 */
package com.velbevik.show.widget;

import android.os.Handler;
import android.os.Message;

class VideoProgressHandler extends Handler
{

    final SmallVideoLayout owner;

    VideoProgressHandler(SmallVideoLayout smallVideoLayout)
    {
        this.owner = smallVideoLayout;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case SmallVideoLayout.MSG_HIDE_CONTROLS:
            // Hide whichever control bars are currently shown
            if(owner.landscape)
            {
                // In landscape, both the bottom bar and the title bar are hidden; in portrait,
                // only the portrait bar is. A null or already hidden bar is skipped.
                if(owner.landscapeBarAnimation != null && owner.landscapeBarAnimation.isShown())
                    owner.landscapeBarAnimation.hide(true);
                if(owner.titleBarAnimation != null && owner.titleBarAnimation.isShown())
                    owner.titleBarAnimation.hide(true);
            } else
            if(owner.portraitBarAnimation != null && owner.portraitBarAnimation.isShown())
                owner.portraitBarAnimation.hide(true);
            break;
        }
    }
}

/*
 * Handler that forwards message code 1, whose obj must be a String, to the activity's text
 * handler; any other message is ignored.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class BeautyMessageHandler extends Handler
{
    final BeautyActivity activity;

    BeautyMessageHandler(BeautyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            String text = (String) msg.obj;
            activity.handleMessageText(text);
            break;
        }

    }

}

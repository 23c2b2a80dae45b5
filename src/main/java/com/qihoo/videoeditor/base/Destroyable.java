package com.qihoo.videoeditor.base;

import android.os.Message;

/**
 * A view that gets the messages of its MessageHandler until it goes away.
 */
public interface Destroyable {
    void handleMessage(Message msg);
}

package com.bralefen.base;

import android.os.Message;

/**
 * Receives the messages of an ActivityHandler.
 */
public interface MessageCallback {

	void handleMessage(Message msg);
}

package com.bralefen.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to a MessageCallback (usually the screen that owns
 * it), held weakly so that a pending message does not keep a finished screen alive.
 */
public class ActivityHandler extends Handler {
	private final WeakReference<MessageCallback> callbackRef;

	public ActivityHandler(MessageCallback callback) {
		super(Looper.getMainLooper());
		callbackRef = new WeakReference<MessageCallback>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageCallback callback = callbackRef.get();
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}
}

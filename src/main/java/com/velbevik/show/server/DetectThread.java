/*
 * Carries a face-detect request's arguments onto a new thread and makes the DetectHttpClient call
 * there. It must be started with start(), because calling run() directly sends the request on the
 * caller's thread.
 */
package com.velbevik.show.server;

import android.content.Context;

/**
 * Sends one face-key request (DetectHttpClient.sendDetectRequest) off the calling thread.
 */
class DetectThread extends Thread {

	private final Context context;
	private final String appid;
	private final byte[] rect;
	private final DetectHttpClient.OnDetectListener listener;

	DetectThread(Context context, String appid, byte[] rect, DetectHttpClient.OnDetectListener listener) {
		this.context = context;
		this.appid = appid;
		this.rect = rect;
		this.listener = listener;
	}

	@Override
	public void run() {
		DetectHttpClient.sendDetectRequest(rect, appid, listener, context);
	}
}

package com.velbevik.show;

import com.velbevik.show.server.DetectHttpClient;

class DetectHttpResultListener implements DetectHttpClient.OnDetectListener {
	final DetectActivity activity;

	private final int faceIndex;

	private final int faceCount;

	DetectHttpResultListener(DetectActivity detectActivity, int i, int j) {
		activity = detectActivity;
		faceIndex = i;
		faceCount = j;
	}

	@Override
	public void onDetectResult(int i, byte data[]) {
		// Message 2 marks a pending request. If it is already gone, the result is dropped;
		// removing it here also makes any second delivery for the same request drop out.
		if (activity.handler == null || !activity.handler.hasMessages(2))
			return;
		activity.handler.removeMessages(2);
		activity.handleDetectResult(faceIndex, faceCount, i, data);
		activity.finishDetect();
	}
}

package com.arcsoft.camera.engine;

import android.media.MediaRecorder;

/**
 * The engine's video recorder: a MediaRecorder on the engine's camera whose errors and info codes
 * go to the event listener. Type 0 records with the device encoder profile, type 1 for the
 * ArcSoft camcorder mode.
 */
public class MRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
	public interface OnRecorderEventListener {
		void onError(int what, int extra);

		void onInfo(int what, int extra);
	}

	private final CameraEngine engine;
	private final OnRecorderEventListener listener;
	private int type;
	private MediaRecorder mediaRecorder;

	public MRecorder(int captureType, CameraEngine engine, OnRecorderEventListener listener, int type) {
		this.engine = engine;
		this.listener = listener;
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	MediaRecorder getMediaRecorder() {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setOnErrorListener(this);
			mediaRecorder.setOnInfoListener(this);
		}
		return mediaRecorder;
	}

	public void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		if (listener != null) {
			listener.onError(what, extra);
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (listener != null) {
			listener.onInfo(what, extra);
		}
	}
}

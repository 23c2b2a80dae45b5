package com.velbevik.show.view;

import android.view.MotionEvent;

/**
 * The gestures that ComplexGestureDetector recognises, handed to a FaceView: key-point touches,
 * drag, fling, taps, pinch zoom and mosaic painting. Subclasses override a step to add their own
 * behaviour and call super for the view's.
 */
public class MyGestureDetector {

	protected FaceView faceView;

	public MyGestureDetector(FaceView view) {
		this.faceView = view;
	}

	/** Every raw event passes here first; a down starts a touch on the view. */
	public boolean onTouchEvent(MotionEvent event) {
		if (faceView != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			faceView.onTouchStart(event.getX(), event.getY());
		}
		return false;
	}

	/** Key-point touch (one finger): true when the view took it. */
	public boolean handleTouch(MotionEvent event) {
		if (faceView == null) {
			return false;
		}
		int action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			action = 1;
			break;
		default:
			action = 2;
			break;
		}
		return faceView.handleTouch(action, event.getX(), event.getY());
	}

	public boolean onScrollBegin(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		return faceView != null && faceView.onScrollBegin(x1, y1, x2, y2, distanceX, distanceY);
	}

	public boolean onScroll(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		return faceView != null && faceView.onScroll(x1, y1, x2, y2, distanceX, distanceY);
	}

	public void onScrollEnd(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		if (faceView != null) {
			faceView.onScrollEnd(x1, y1, x2, y2, distanceX, distanceY);
		}
	}

	public boolean onFling(float velocityX, float velocityY) {
		return faceView != null && faceView.onFling(velocityX, velocityY);
	}

	public boolean onSingleTap(float x, float y) {
		return faceView != null && faceView.onSingleTap(x, y);
	}

	public boolean onDoubleTap(float x, float y) {
		return faceView != null && faceView.onDoubleTap(x, y);
	}

	public boolean onDoubleTapEvent(float x, float y) {
		return faceView != null && faceView.onDoubleTapEvent(x, y);
	}

	public boolean onScaleBegin(int x1, int y1, int x2, int y2) {
		return faceView != null && faceView.onScaleBegin(x1, y1, x2, y2);
	}

	public boolean onScale(int x1, int y1, int x2, int y2, float zoomRatio, double ratioBase) {
		return faceView != null && faceView.zoomBy(x1, y1, x2, y2, zoomRatio, ratioBase);
	}

	/** The pinch ended: the view brings its scale back into range. */
	public boolean onScaleEnd(int x1, int y1, int x2, int y2) {
		return faceView != null && faceView.onDoubleTapZoom(x1, y1, x2, y2);
	}

	public boolean onMosaicTouch(MotionEvent event) {
		return faceView != null && faceView.onMosaicTouch(event);
	}
}

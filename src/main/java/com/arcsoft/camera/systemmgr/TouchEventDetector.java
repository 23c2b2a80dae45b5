/*
 * Keeps the state of one touch sequence between calls: the down point, whether the touch can still
 * be a tap, and whether a pinch is running along with the span of the first two fingers. A pinch
 * starts when the second finger goes down, updates on each move, and ends when the first finger
 * lifts or on cancel. Another finger, or a move past the slop, ends the tap.
 */
package com.arcsoft.camera.systemmgr;

import android.view.MotionEvent;

/**
 * Turns touches on the preview into a tap gesture (type 4, at the touch point) or a two-finger
 * pinch (begin, zoom, end with the current finger span).
 */
public class TouchEventDetector {
	public static final int GESTURE_TAP = 4;
	/**
	 * This is how many pixels the first finger may drift on either axis and still tap. A down at
	 * (100,100) and an up at (118,85) is a tap; a move to (121,100) is not.
	 */
	private static final int TAP_SLOP = 20;

	public interface OnTouchGestureListener {
		boolean onGesture(int type, int x, int y, int w);

		boolean onMultiTouchBegin(TouchEventDetector detector);

		boolean onMultiTouchZoom(TouchEventDetector detector);

		void onMultiTouchEnd(TouchEventDetector detector);
	}

	private final OnTouchGestureListener listener;
	private float currentSpan;
	private boolean multiTouch = false;
	private float downX;
	private float downY;
	private boolean tapCandidate = false;

	public TouchEventDetector(OnTouchGestureListener listener) {
		this.listener = listener;
	}

	public float getCurrentSpan() {
		return currentSpan;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapCandidate = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			tapCandidate = false;
			// Only the second finger starts a pinch; a third finger starts nothing.
			if (event.getPointerCount() == 2) {
				currentSpan = span(event);
				multiTouch = true;
				listener.onMultiTouchBegin(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (multiTouch && event.getPointerCount() >= 2) {
				currentSpan = span(event);
				listener.onMultiTouchZoom(this);
			} else if (Math.abs(event.getX() - downX) > TAP_SLOP || Math.abs(event.getY() - downY) > TAP_SLOP) {
				tapCandidate = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Any finger lifting ends the pinch, even with two still down. The rest of the
			// sequence then neither zooms nor taps.
			if (multiTouch) {
				multiTouch = false;
				listener.onMultiTouchEnd(this);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tapCandidate) {
				// The listener's return value is not used, and w is always 0 here.
				listener.onGesture(GESTURE_TAP, (int) event.getX(), (int) event.getY(), 0);
			}
			tapCandidate = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tapCandidate = false;
			if (multiTouch) {
				multiTouch = false;
				listener.onMultiTouchEnd(this);
			}
			break;
		default:
			break;
		}
		// Always true, so the view keeps getting the rest of the sequence after ACTION_DOWN.
		return true;
	}

	/**
	 * This is the distance between pointers 0 and 1: at (0,0) and (300,400) it is 500.
	 */
	private static float span(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}

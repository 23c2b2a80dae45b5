/*
 * Routes each touch event by finger count and mode: one-finger painting in mosaic mode, zoom with
 * two or more fingers, and otherwise key-point handling plus android's GestureDetector for drag,
 * fling and taps. The flags scrolling and scaling carry a gesture across events, so each drag gets
 * one begin and one end call and a zoom never turns into a drag. Every event first goes raw to the
 * listener's onTouchEvent.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events of a photo view into the steps of a MyGestureDetector: key-point
 * touches, drag and fling (through android's GestureDetector), double tap, two-finger zoom, and
 * in mosaic mode one-finger painting.
 */
public class ComplexGestureDetector {

	private final MyGestureDetector listener;
	private final GestureDetector detector;
	private boolean isMosaic = false;
	private boolean scrolling = false;
	private boolean scaling = false;
	private double startDistance;
	private double lastDistance;
	private float downX, downY;

	public ComplexGestureDetector(Context context, MyGestureDetector listener) {
		this.listener = listener;
		this.detector = new GestureDetector(context, new Listener());
	}

	public void setIsMosaic(boolean mosaic) {
		this.isMosaic = mosaic;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null) {
			return false;
		}
		listener.onTouchEvent(event);
		// While a zoom is still going, a lone finger falls through to the branch below instead of
		// painting.
		if (isMosaic && event.getPointerCount() == 1 && !scaling) {
			return listener.onMosaicTouch(event);
		}
		int action = event.getActionMasked();
		if (event.getPointerCount() >= 2) {
			return handleScale(event, action);
		}
		if (scaling) {
			// the second finger left: wait for a new down before dragging again
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				scaling = false;
			}
			return true;
		}
		boolean handled = listener.handleTouch(event);
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// Kept as the drag's start point for onScrollEnd, and for onScroll when the detector
			// gives no first event.
			downY = event.getY();
		}
		handled |= detector.onTouchEvent(event);
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
			scrolling = false;
			// Velocities are passed as 0 here; a fling is reported separately through onFling.
			listener.onScrollEnd(downX, downY, event.getX(), event.getY(), 0, 0);
		}
		return handled;
	}

	private boolean handleScale(MotionEvent event, int action) {
		float x1 = event.getX(0), y1 = event.getY(0), x2 = event.getX(1), y2 = event.getY(1);
		double distance = Math.hypot(x1 - x2, y1 - y2);
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			if (scrolling) {
				scrolling = false;
				listener.onScrollEnd(downX, downY, x1, y1, 0, 0);
			}
			scaling = true;
			startDistance = distance;
			lastDistance = distance;
			listener.onScaleBegin((int) x1, (int) y1, (int) x2, (int) y2);
		} else if (action == MotionEvent.ACTION_MOVE && scaling) {
			if (lastDistance > 0 && distance > 0) {
				// The factor is relative to the last move, not to the start: fingers going from
				// 100 px apart to 110 px give 1.1, while startDistance goes along as the size at
				// the zoom's start. Zero distances are skipped to avoid dividing by zero.
				listener.onScale((int) x1, (int) y1, (int) x2, (int) y2, (float) (distance / lastDistance), startDistance);
			}
			lastDistance = distance;
		} else if (action == MotionEvent.ACTION_POINTER_UP && scaling) {
			// scaling stays set after this, so the remaining finger is ignored until it lifts.
			listener.onScaleEnd((int) x1, (int) y1, (int) x2, (int) y2);
		}
		return true;
	}

	private class Listener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down makes onTouchEvent report it as handled, so the view keeps
			// receiving the rest of the gesture.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float x1 = e1 != null ? e1.getX() : downX;
			float y1 = e1 != null ? e1.getY() : downY;
			if (!scrolling) {
				scrolling = true;
				listener.onScrollBegin(x1, y1, e2.getX(), e2.getY(), distanceX, distanceY);
			}
			return listener.onScroll(x1, y1, e2.getX(), e2.getY(), distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return listener.onFling(velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return listener.onSingleTap(e.getX(), e.getY());
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return listener.onDoubleTap(e.getX(), e.getY());
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return listener.onDoubleTapEvent(e.getX(), e.getY());
		}
	}
}

package com.velbevik.show.widget;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

/**
 * Gestures on the hair screen: a one-finger drag moves the hair (handed to the drag listener as
 * the offset since the drag began); the other gestures (pinch zoom, taps) stay the face view's.
 * While disabled, a drag is the face view's too.
 */
public class HairGestureDetector extends MyGestureDetector {

	public interface OnHairDragListener {
		void onDragStart();

		void onDrag(float deltaX, float deltaY);
	}

	private final OnHairDragListener dragListener;
	private boolean enable = true;

	public HairGestureDetector(FaceView view, OnHairDragListener dragListener) {
		super(view);
		this.dragListener = dragListener;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	@Override
	public boolean onScrollBegin(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		if (enable && dragListener != null) {
			dragListener.onDragStart();
			return true;
		}
		return super.onScrollBegin(x1, y1, x2, y2, distanceX, distanceY);
	}

	@Override
	public boolean onScroll(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		if (enable && dragListener != null) {
			dragListener.onDrag(x2 - x1, y2 - y1);
			return true;
		}
		return super.onScroll(x1, y1, x2, y2, distanceX, distanceY);
	}

	@Override
	public void onScrollEnd(float x1, float y1, float x2, float y2, float distanceX, float distanceY) {
		if (!enable || dragListener == null) {
			super.onScrollEnd(x1, y1, x2, y2, distanceX, distanceY);
		}
	}
}

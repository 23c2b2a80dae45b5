/*
 * Each touch first runs through the platform SeekBar, which moves the thumb; the progress before
 * and after that call is compared, so only events that actually moved the thumb reach the position
 * listener, while up and cancel reach the end listener whether or not the thumb moved.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The video progress bar: while the user drags the thumb each new position is reported with the
 * touch event through OnChangePositionListener; lifting or cancelling the touch is reported
 * through OnTrackUpCancelListener.
 */
public class HorizontalSeekBar extends SeekBar {

	public interface OnChangePositionListener {
		void onChangePosition(MotionEvent event, int progress);
	}

	public interface OnTrackUpCancelListener {
		void onTrackUpCancel();
	}

	private OnChangePositionListener changePositionListener;
	private OnTrackUpCancelListener trackUpCancelListener;

	public HorizontalSeekBar(Context context) {
		this(context, null);
	}

	public HorizontalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public HorizontalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnChangePositionListener(OnChangePositionListener listener) {
		this.changePositionListener = listener;
	}

	public void setOnTrackUpCancelListener(OnTrackUpCancelListener listener) {
		this.trackUpCancelListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so the touch is not consumed and neither listener hears
		// it.
		if (!isEnabled()) {
			return false;
		}
		// Read before the platform handler runs, so a change made by this very event can be seen;
		// a move that lands on the same value reports nothing.
		int before = getProgress();
		boolean handled = super.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (getProgress() != before && changePositionListener != null) {
			changePositionListener.onChangePosition(event, getProgress());
		}
		// Checked after the position report, so an up that also moved the thumb reports the new
		// position first and the end second.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && trackUpCancelListener != null) {
			trackUpCancelListener.onTrackUpCancel();
		}
		return handled;
	}
}

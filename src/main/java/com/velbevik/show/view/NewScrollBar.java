/*
 * Reports the level only once a drag ends. The constructor makes the bar its own change listener,
 * and only onStopTrackingTouch passes getProgress() on. Changes during the drag, or made in code,
 * are not reported.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The beauty level bar: reports the level when the user lets go of the thumb.
 */
public class NewScrollBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	public interface OnSeekListener {
		boolean onSeek(int progress);
	}

	private OnSeekListener seekListener;

	public NewScrollBar(Context context) {
		this(context, null);
	}

	public NewScrollBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public NewScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registers through SeekBar's setter; calling setOnSeekBarChangeListener later would
		// replace this listener and end the OnSeekListener reports.
		super.setOnSeekBarChangeListener(this);
	}

	public void setOnSeekListener(OnSeekListener listener) {
		this.seekListener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekListener != null) {
			seekListener.onSeek(getProgress());
		}
	}
}

package com.bralefen.fair.fairseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that reports the user's drags to a SeekBarListener.
 */
public class DiscreteSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private SeekBarListener listener;

	public DiscreteSeekBar(Context context) {
		this(context, null);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public void setSeekBarListener(SeekBarListener listener) {
		this.listener = listener;
	}

	/** One step per unit of the maximum. */
	public void setupTicks() {
		setKeyProgressIncrement(1);
	}

	/** The thumb is drawn over the track's ends. */
	public void setupStyle() {
		setSplitTrack(false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (listener != null && fromUser) {
			listener.onSeekProgress(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (listener != null) {
			listener.onSeekStart();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (listener != null) {
			listener.onSeekStop();
		}
	}
}

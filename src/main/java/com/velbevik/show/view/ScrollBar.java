/*
 * Wraps SeekBar. The constructor records the starting progress and registers the bar as its own
 * change listener, so onProgressChanged forwards only changes the user makes. setLevel,
 * setPosition and reset move the thumb without telling the OnSeekListener. The enable, disable,
 * show and hide methods map directly onto the view's enabled state and visibility.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A level bar (0 to max): each change the user makes is reported through OnSeekListener;
 * reset() returns it to the level it was laid out with.
 */
public class ScrollBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	public interface OnSeekListener {
		boolean onSeek(int progress);
	}

	private OnSeekListener seekListener;
	private int initialProgress;

	public ScrollBar(Context context) {
		this(context, null);
	}

	public ScrollBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public ScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This is read after super's constructor, so a progress given in the layout attributes is
		// the level reset() returns to.
		initialProgress = getProgress();
		super.setOnSeekBarChangeListener(this);
	}

	public void setOnSeekListener(OnSeekListener listener) {
		this.seekListener = listener;
	}

	public void reset() {
		setProgress(initialProgress);
	}

	/** The bar takes no input (nothing to adjust). */
	public void disable() {
		setEnabled(false);
	}

	public void enable() {
		setEnabled(true);
	}

	public boolean isActive() {
		return isEnabled();
	}

	public void setLevel(int level) {
		setProgress(level);
	}

	public void setPosition(int position) {
		setProgress(position);
	}

	public void showBar() {
		setVisibility(VISIBLE);
	}

	public void hideBar() {
		setVisibility(GONE);
	}

	public boolean isBarShown() {
		return getVisibility() == VISIBLE;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is false for setProgress calls, so changes made in code do not echo back to the
		// listener; the onSeek result is ignored.
		if (fromUser && seekListener != null) {
			seekListener.onSeek(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

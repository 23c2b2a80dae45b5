package com.bralefen.video.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.bralefen.video.widget.wheel.adapter.WheelArrayAdapter;
import com.velbevik.show.view.wheel.OnWheelChangedListener;

/**
 * The app's wheel (com.velbevik.show.view.wheel.WheelView) under the names the profile dialogs
 * call it by.
 */
public class WheelView extends com.velbevik.show.view.wheel.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void addChangeListener(final WheelChangeListener listener) {
		addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(com.velbevik.show.view.wheel.WheelView wheel, int oldValue, int newValue) {
				listener.onWheelChanged(WheelView.this);
			}
		});
	}

	public final void setViewAdapter(WheelArrayAdapter<?> adapter) {
		setAdapter(adapter);
	}

	/** Lays the wheel out again for its adapter. */
	public final void setup() {
		requestLayout();
		invalidate();
	}
}

package com.bralefen.video.widget.wheel.adapter;

import android.content.Context;

import com.velbevik.show.view.wheel.ArrayWheelAdapter;

/**
 * The app's wheel adapter (com.velbevik.show.view.wheel.ArrayWheelAdapter) under the names the
 * profile dialogs call it by.
 */
public class WheelArrayAdapter<T> extends ArrayWheelAdapter<T> {

	public WheelArrayAdapter(Context context, T[] items) {
		super(context, items);
	}

	/** Nothing to prepare: the items are read as they are drawn. */
	public final void setup() {
	}

	/** Nothing to refresh: the items are read as they are drawn. */
	public final void refresh() {
	}
}

package com.velbevik.show.view.wheel;

import android.content.Context;

/**
 * The items of a wheel, taken from an array; each item is shown as its toString().
 */
public class ArrayWheelAdapter<T> {

	/** Text size of the items, in sp, when none is set. */
	public static final int DEFAULT_TEXT_SIZE = 16;

	private final Context context;
	private final T[] items;
	private int textSize = DEFAULT_TEXT_SIZE;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/** The text of the item, or null outside the array. */
	public CharSequence getItemText(int index) {
		if (items == null || index < 0 || index >= items.length || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public Context getContext() {
		return context;
	}
}

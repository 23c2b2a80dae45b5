package com.bralefen.video.utils;

import android.widget.Toast;

import com.bralefen.base.BaseApplication;

/**
 * Short messages to the user of the video program.
 */
public class MessageUtils {

	public static void show(String message) {
		Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String message) {
		show(message);
	}

	/** The smallest of the values (e.g. the first visible row of a grid's columns); 0 when none. */
	public static int getMinValue(int[] values) {
		if (values == null || values.length == 0) {
			return 0;
		}
		int min = values[0];
		for (int v : values) {
			min = Math.min(min, v);
		}
		return min;
	}

	/** The largest of the values (e.g. the last visible row of a grid's columns); 0 when none. */
	public static int getMaxValue(int[] values) {
		if (values == null || values.length == 0) {
			return 0;
		}
		int max = values[0];
		for (int v : values) {
			max = Math.max(max, v);
		}
		return max;
	}

	public static java.util.List<String> asList(String[] values) {
		return new java.util.ArrayList<>(java.util.Arrays.asList(values));
	}
}

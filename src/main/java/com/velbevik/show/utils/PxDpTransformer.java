package com.velbevik.show.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels and reads the screen size.
 */
public class PxDpTransformer {

	/**
	 * Rounded to the nearest pixel: 40 dp at density 1.5 gives 60 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The screen density in dots per inch, e.g. 480 on an xxhdpi screen. */
	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}

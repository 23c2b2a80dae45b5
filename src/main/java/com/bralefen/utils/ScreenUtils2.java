package com.bralefen.utils;

import com.bralefen.base.BaseApplication;

/**
 * Screen width and height of the application's display, in pixels.
 */
public class ScreenUtils2 {

	public static int getScreenWidth() {
		return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
	}
}

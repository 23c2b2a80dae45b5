package com.bralefen.utils;

import android.content.Context;

import com.bralefen.base.BaseApplication;

/**
 * Converts dp to pixels, with the given context's display density or the application's.
 */
public class DensityUtils2 {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int toPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dp2px(float dp) {
		return dpToPx(BaseApplication.getContext(), dp);
	}

	public static int dip2px(float dp) {
		return dp2px(dp);
	}
}

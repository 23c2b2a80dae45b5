package com.bralefen.effvideo.config.rate;

import android.content.Context;

import com.bralefen.base.BaseApplication;

/**
 * Which optional settings entries are offered: rating needs an app market on the device.
 */
public class FeatureSwitch {

	public static boolean isRateEnabled() {
		Context context = BaseApplication.getContext();
		return AppRater.marketIntent(context.getPackageName()).resolveActivity(context.getPackageManager()) != null;
	}
}

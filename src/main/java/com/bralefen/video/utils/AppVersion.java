package com.bralefen.video.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseApplication;

/**
 * The installed version of the app, from the package manager ("" if it cannot be read).
 */
public class AppVersion {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getVersionName() {
		return getVersionName(BaseApplication.getContext());
	}
}

/*
 * Asks the package manager for the package's info; a NameNotFoundException means not installed,
 * and a null context or empty name gives false at once.
 */
package com.velbevik.show.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other installed apps.
 */
public class ApkUtil {

	public static boolean isAppInstalled(Context context, String packageName) {
		if (context == null || packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

package com.bralefen.effvideo.config.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the installed app market, where the user can rate it.
 */
public class AppRater {

	static Intent marketIntent(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void rate(Activity activity) {
		try {
			activity.startActivity(marketIntent(activity.getPackageName()));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}

package com.bralefen.usersdk.common;

import android.content.Context;
import android.util.Log;

/**
 * The account SDK's daily activity report. No statistics service is installed: the report goes to
 * the log only.
 */
public class UserSdkReporter {

	private static final String TAG = "UserSdkReporter";

	public static void report(Context context) {
		Log.d(TAG, "active report (not sent: no statistics service)");
	}
}

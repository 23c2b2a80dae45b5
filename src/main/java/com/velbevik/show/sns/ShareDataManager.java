package com.velbevik.show.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Keeps each platform's sign-in (openid, token, expire in ms, user name) in the preferences
 * "sns_auth".
 */
public class ShareDataManager {

	private static final String PREFS = "sns_auth";

	private final SharedPreferences prefs;

	public ShareDataManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The stored sign-in of a platform; an empty bundle when there is none. */
	public Bundle getAuthInfo(String platform) {
		Bundle bundle = new Bundle();
		String token = prefs.getString(platform + "_token", null);
		if (token != null) {
			bundle.putString("token", token);
			bundle.putString("openid", prefs.getString(platform + "_openid", null));
			bundle.putLong("expire", prefs.getLong(platform + "_expire", 0));
			bundle.putString("user", prefs.getString(platform + "_user", null));
		}
		return bundle;
	}

	public void saveAuthInfo(String platform, Bundle values) {
		prefs.edit()
				.putString(platform + "_token", values.getString("token"))
				.putString(platform + "_openid", values.getString("openid"))
				.putLong(platform + "_expire", values.getLong("expire"))
				.putString(platform + "_user", values.getString("user"))
				.apply();
	}

	public void clearAuthInfo(String platform) {
		prefs.edit().remove(platform + "_token").remove(platform + "_openid")
				.remove(platform + "_expire").remove(platform + "_user").apply();
	}

	/** Signed in and not expired (expire is an absolute time in ms; 0 means no expiry). */
	public boolean isAuthorized(String platform) {
		String token = prefs.getString(platform + "_token", null);
		if (token == null || token.length() == 0) {
			return false;
		}
		long expire = prefs.getLong(platform + "_expire", 0);
		return expire == 0 || expire > System.currentTimeMillis();
	}
}

package com.velbevik.show.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's sharing to the open platforms (sina, tencent, qzone, renren): sign-in state per
 * platform and posting a text with a picture. The platforms' SDKs are not part of this build, so
 * a sign-in reports that the platform's app is not installed and a post is not sent; the stored
 * sign-in state (ShareDataManager) is kept and read as usual.
 */
public class Share {

	public static final String NOT_INSTALLED = "not installed";
	public static final String NOT_AUTHORIZED = "without user authorization";
	public static final String NOT_SENT = "not sent";

	private static Share instance;

	private final ShareDataManager dataManager;

	private Share(Context context) {
		dataManager = new ShareDataManager(context);
	}

	public static synchronized Share getInstance(Context context) {
		if (instance == null) {
			instance = new Share(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isAuthorized(String platform) {
		return dataManager.isAuthorized(platform);
	}

	public String getNickname(String platform) {
		return dataManager.getAuthInfo(platform).getString("user");
	}

	/** Asks the platform to sign the user in; without its SDK the answer is "not installed". */
	public void authorize(Activity activity, String platform, ShareOauthListener listener) {
		if (listener != null) {
			listener.onOauthError(platform, NOT_INSTALLED);
		}
	}

	/** The platform's sign-in page answers here; there is none without its SDK. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void clearOauth(String platform) {
		dataManager.clearAuthInfo(platform);
	}

	public void logoutQzone(Context context) {
		dataManager.clearAuthInfo("qzone");
	}

	/**
	 * Posts params ("content", "coverpath") to the platform. Without a sign-in the post is refused;
	 * with one, it is not sent, as the platform's SDK is not part of this build.
	 */
	public void share(Activity activity, String platform, Bundle params, ShareRequestListener listener) {
		if (listener == null) {
			return;
		}
		if (!isAuthorized(platform)) {
			listener.onShareError(platform, NOT_AUTHORIZED);
		} else {
			listener.onShareError(platform, NOT_SENT);
		}
	}
}

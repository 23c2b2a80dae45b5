package com.velbevik.show;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.velbevik.show.server.data.UserInfo;

/**
 * The signed-in user of the college community, kept in the private preference file "user": the
 * account as the server returned it. No user is signed in until saveUserInfo stores one.
 */
public class UserConfig {

	private static final String PREFERENCE_FILE = "user";
	private static final String KEY_USER_INFO = "user_info";

	private static UserConfig sInstance;

	private Context mContext;
	private SharedPreferences mPreferences;
	private final Gson mGson = new Gson();

	/**
	 * The account read last, so that the preferences are parsed once.
	 */
	private UserInfo mUserInfo;

	public static UserConfig getInstance() {
		if (sInstance == null) {
			sInstance = new UserConfig();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mPreferences = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		mUserInfo = null;
	}

	public void saveUserInfo(UserInfo info) {
		Editor editor = mPreferences.edit();
		if (info == null) {
			editor.remove(KEY_USER_INFO);
		} else {
			editor.putString(KEY_USER_INFO, mGson.toJson(info));
		}
		editor.commit();
		mUserInfo = info;
	}

	/**
	 * The stored account, or null when no user is signed in.
	 */
	public UserInfo getUserInfo() {
		if (mUserInfo == null && mPreferences != null) {
			String json = mPreferences.getString(KEY_USER_INFO, null);
			if (json != null) {
				mUserInfo = mGson.fromJson(json, UserInfo.class);
			}
		}
		return mUserInfo;
	}

	public String getUserId() {
		UserInfo info = getUserInfo();
		return info == null ? null : info.getUserId();
	}

	public String getUserIcon() {
		UserInfo info = getUserInfo();
		return info == null ? null : info.getIcon();
	}

	public boolean isLoggedIn() {
		String userId = getUserId();
		return userId != null && userId.length() != 0;
	}

	public void logout() {
		saveUserInfo(null);
	}

	/**
	 * Opens the college sign-in screen.
	 */
	public void showLogin() {
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.velbevik.show.college.CollegeLoginActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

package com.bralefen.usersdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralefen.base.BaseApplication;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.video.net.ApiRequest;
import com.google.gson.JsonElement;

/**
 * The signed-in account of the video program: user id, token and the way the user signed in
 * ("mobile", "qihoo", ...), kept in the program's preferences so it survives restarts.
 */
public class UserManager {

	private static final String PREFS = "bralefen_user";
	private static final String KEY_USER_ID = "userid";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_LOGIN_TYPE = "login_type";

	private static UserManager instance;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	public static String getUserId() {
		return prefs().getString(KEY_USER_ID, "");
	}

	public static String getToken() {
		return prefs().getString(KEY_TOKEN, "");
	}

	public static String getLoginType() {
		return prefs().getString(KEY_LOGIN_TYPE, "");
	}

	/** Keeps the account a sign-in answered with. */
	public final void saveLogin(String userId, String token, String loginType) {
		prefs().edit().putString(KEY_USER_ID, userId).putString(KEY_TOKEN, token)
				.putString(KEY_LOGIN_TYPE, loginType).apply();
	}

	/** Forgets the signed-in account. */
	public final void logout() {
		prefs().edit().clear().apply();
	}

	/**
	 * Changes the signed-in user's password (both encoded). The outcome is posted on the event bus
	 * as a UserBean of type 19 (errno 0: changed).
	 */
	public final void modifyPassword(String oldPassword, String newPassword, String isWhiteList) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/modifypwd", new ResultListener(19));
		request.addParam("oldpwd", oldPassword);
		request.addParam("newpwd", newPassword);
		request.addParam("iswhitelist", isWhiteList);
		request.execute();
	}

	/** Posts a request's outcome as a UserBean of the given type. */
	private static class ResultListener implements ApiRequest.Listener<JsonElement> {
		private final int type;

		ResultListener(int type) {
			this.type = type;
		}

		@Override
		public void onResponse(JsonElement data) {
			post(0, "");
		}

		@Override
		public void onError(int errno, String errmsg) {
			post(errno, errmsg);
		}

		private void post(int errno, String errmsg) {
			UserBean bean = new UserBean(type);
			bean.errno = errno;
			bean.errmsg = errmsg;
			EventBusHolder.getInstance().getEventBus().post(bean);
		}
	}
}

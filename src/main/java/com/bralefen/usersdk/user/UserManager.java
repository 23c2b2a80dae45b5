package com.bralefen.usersdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralefen.base.BaseApplication;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.video.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The signed-in account of the video program: user id, token and the way the user signed in
 * ("mobile", "qihoo", ...), kept in the program's preferences so it survives restarts.
 */
public class UserManager {

	private static final String PREFS = "bralefen_user";
	private static final String KEY_USER_ID = "userid";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_LOGIN_TYPE = "login_type";
	private static final String KEY_ACCOUNT = "account";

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

	/** The signed-in user's account as the server last sent it; null when signed out. */
	public static User getUser() {
		if (!isLogin()) {
			return null;
		}
		return User.from(prefs().getString(KEY_ACCOUNT, ""));
	}

	public static String getUid() {
		return getUserId();
	}

	public static String getFquc() {
		User u = getUser();
		return u == null ? "" : u.fquc;
	}

	public static String getAuthToken() {
		return getToken();
	}

	public static String getAvatarUrl() {
		User u = getUser();
		return u == null ? "" : u.avatar;
	}

	public static String getGender() {
		User u = getUser();
		return u == null ? "" : u.gender;
	}

	public static String getConstellation() {
		User u = getUser();
		return u == null ? "" : u.constellation;
	}

	public static String getProvince() {
		User u = getUser();
		return u == null ? "" : u.province;
	}

	public static String getCity() {
		User u = getUser();
		return u == null ? "" : u.city;
	}

	public static String getSignature() {
		User u = getUser();
		return u == null ? "" : u.signature;
	}

	/** The account of a signed-in user: {userid, token, fquc, nickname, avatar, gender, ...}. */
	public static class User {
		public String userid = "";
		public String token = "";
		public String fquc = "";
		public String nickname = "";
		public String avatar = "";
		public String gender = "";
		public String constellation = "";
		public String province = "";
		public String city = "";
		public String address = "";
		public String signature = "";
		public String mobile = "";

		static User from(String json) {
			User u = null;
			try {
				u = new com.google.gson.Gson().fromJson(json, User.class);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return u == null ? new User() : u;
		}
	}

	/** Keeps an account the server sent (sign-in, register, profile change). */
	final void saveAccount(JsonObject account, String loginType) {
		User u = User.from(account.toString());
		SharedPreferences.Editor e = prefs().edit().putString(KEY_ACCOUNT, account.toString());
		if (!TextUtils.isEmpty(u.userid)) {
			e.putString(KEY_USER_ID, u.userid);
		}
		if (!TextUtils.isEmpty(u.token)) {
			e.putString(KEY_TOKEN, u.token);
		}
		if (loginType != null) {
			e.putString(KEY_LOGIN_TYPE, loginType);
		}
		e.apply();
	}

	/** Keeps the account a sign-in answered with. */
	public final void saveLogin(String userId, String token, String loginType) {
		prefs().edit().putString(KEY_USER_ID, userId).putString(KEY_TOKEN, token)
				.putString(KEY_LOGIN_TYPE, loginType).apply();
	}

	/** Signs in with the number and the encoded password (captcha when the server asked for one): type 15. */
	public final void login(String mobile, String password, String captcha) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/login", new AccountListener(15, "mobile"));
		request.addParam("mobile", mobile);
		request.addParam("password", password);
		request.addParam("captcha", captcha);
		request.execute();
	}

	/** Signs in with an SMS code sent by sendCode(mobile, "login"): type 1. */
	public final void loginWithCode(String mobile, String loginType, String code) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/codelogin", new AccountListener(1, loginType));
		request.addParam("mobile", mobile);
		request.addParam("code", code);
		request.execute();
	}

	/** Registers the number with the encoded password and the SMS code, and signs in: type 14. */
	public final void register(String mobile, String password, String code, String nickname, String avatar, String isWhiteList) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/register", new AccountListener(14, "mobile"));
		request.addParam("mobile", mobile);
		request.addParam("password", password);
		request.addParam("code", code);
		request.addParam("nickname", nickname);
		request.addParam("avatar", avatar);
		request.addParam("iswhitelist", isWhiteList);
		request.execute();
	}

	/** Sends an SMS code of a kind (reg, login, forgot) to the number: type 5. */
	public final void sendCode(String mobile, String type) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/sendcode", new ResultListener(5));
		request.addParam("mobile", mobile);
		request.addParam("type", type);
		request.execute();
	}

	/** Asks for a captcha image for the number: type 16, with its address in captcha. */
	public final void requestCaptcha(String mobile) {
		ApiRequest<JsonElement> request = new ApiRequest<>(0, "user/captcha", new ResultListener(16));
		request.addParam("mobile", mobile);
		request.execute();
	}

	/** Sets a new (encoded) password with an SMS code sent by sendCode(mobile, "forgot"): type 17. */
	public final void resetPassword(String mobile, String password, String code, String isWhiteList) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/resetpwd", new ResultListener(17));
		request.addParam("mobile", mobile);
		request.addParam("password", password);
		request.addParam("code", code);
		request.addParam("iswhitelist", isWhiteList);
		request.execute();
	}

	/** Sends the changed profile fields (a JSON object); the account comes back: type 6. */
	public final void updateProfile(String info) {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "user/modify", new AccountListener(6, null));
		request.addParam("info", info);
		request.execute();
	}

	/** Reads the signed-in user's account again: type 2. */
	public final void syncUser() {
		if (!isLogin()) {
			return;
		}
		new ApiRequest<>(0, "user/info", new AccountListener(2, null)).execute();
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

	/** Keeps the account a request answered with, then posts the outcome as a UserBean of the type. */
	private static class AccountListener extends ResultListener {
		private final String loginType;

		AccountListener(int type, String loginType) {
			super(type);
			this.loginType = loginType;
		}

		@Override
		public void onResponse(JsonElement data) {
			if (data != null && data.isJsonObject()) {
				getInstance().saveAccount(data.getAsJsonObject(), loginType);
			}
			super.onResponse(data);
		}
	}

	/** Posts a request's outcome as a UserBean of the given type. */
	private static class ResultListener implements ApiRequest.Listener<JsonElement> {
		private final int type;

		ResultListener(int type) {
			this.type = type;
		}

		@Override
		public void onResponse(JsonElement data) {
			UserBean bean = bean(0, "");
			if (data != null && data.isJsonObject()) {
				JsonObject o = data.getAsJsonObject();
				if (o.has("captcha") && o.get("captcha").isJsonPrimitive()) {
					bean.captcha = o.get("captcha").getAsString();
				}
				if (o.has("userid") && o.get("userid").isJsonPrimitive()) {
					bean.mUserId = o.get("userid").getAsString();
				}
				if (o.has("nickname") && o.get("nickname").isJsonPrimitive()) {
					bean.mUserName = o.get("nickname").getAsString();
				}
			}
			EventBusHolder.getInstance().getEventBus().post(bean);
		}

		@Override
		public void onError(int errno, String errmsg) {
			post(errno, errmsg);
		}

		private void post(int errno, String errmsg) {
			EventBusHolder.getInstance().getEventBus().post(bean(errno, errmsg));
		}

		private UserBean bean(int errno, String errmsg) {
			UserBean bean = new UserBean(type);
			bean.errno = errno;
			bean.errmsg = errmsg;
			return bean;
		}
	}
}

package com.bralefen.usersdk.alimon.lib.asocial.login;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.usersdk.qihoo.login.QihooLoginActivity;

/**
 * Starts a sign-in with another account and takes its result back from the screen's
 * onActivityResult. The QIHOO account signs in on its own web page (QihooLoginActivity, request
 * 36000). The Weibo, WeChat and QQ apps' sign-in SDKs are not installed in this build: those
 * sign-ins end at once as failed ("not installed"); none signs a user in.
 */
public class ConfigReader {

	public static final int REQUEST_QIHOO = 36000;

	private final Activity activity;
	private SocialLoginListener listener;
	private SocialType pending;

	public ConfigReader(Activity activity) {
		this.activity = activity;
	}

	public final void login(SocialType type, SocialLoginListener listener) {
		this.listener = listener;
		this.pending = type;
		if (type == SocialType.QIHOO) {
			activity.startActivityForResult(new Intent(activity, QihooLoginActivity.class), REQUEST_QIHOO);
			return;
		}
		listener.onFailed(type, "not installed");
	}

	/** The Weibo SDK's answer (request 32973). */
	public final void handleResultSso(int requestCode, int resultCode, Intent data) {
		end();
	}

	/** The QQ SDK's answer (request 11101). */
	public final void handleResultQq(int requestCode, int resultCode, Intent data) {
		end();
	}

	/** The QIHOO web sign-in's answer (request 36000). */
	public final void handleResult(int requestCode, int resultCode, Intent data) {
		end();
	}

	private void end() {
		if (listener != null && pending != null) {
			listener.onCancel(pending);
		}
		pending = null;
	}
}

package com.bralefen.video.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in and sign-out of the video program and the screens that listen for account changes.
 */
public class AccountManager {

	private static AccountManager instance;

	private final List<MineActionListener> listeners = new ArrayList<>();

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public final void addListener(MineActionListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(MineActionListener listener) {
		listeners.remove(listener);
	}

	/** Opens the sign-in screen. */
	public static void login(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Opens the sign-in screen from a screen. */
	public static void startLogin(Activity activity) {
		login(activity);
	}

	/** Forgets the account and tells the listeners, whose lists then show the signed-out state. */
	public final void logout() {
		UserManager.getInstance().logout();
		for (MineActionListener l : new ArrayList<>(listeners)) {
			l.onLogout();
		}
	}
}

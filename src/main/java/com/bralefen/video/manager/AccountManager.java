package com.bralefen.video.manager;

import com.bralefen.usersdk.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-out of the video program and the screens that listen for account changes.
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

	/** Forgets the account and tells the listeners, whose lists then show the signed-out state. */
	public final void logout() {
		UserManager.getInstance().logout();
		for (MineActionListener l : new ArrayList<>(listeners)) {
			l.onLogout();
		}
	}
}

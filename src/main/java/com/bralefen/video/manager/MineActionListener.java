package com.bralefen.video.manager;

/**
 * Told by AccountManager when the user signs in or out, so that screens showing the account
 * reload.
 */
public interface MineActionListener {
	void onLoginSuccess();

	void onLogout();
}

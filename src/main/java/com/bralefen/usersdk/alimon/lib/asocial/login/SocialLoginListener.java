package com.bralefen.usersdk.alimon.lib.asocial.login;

/**
 * Told how a sign-in with another account ended when it did not sign the user in.
 */
public interface SocialLoginListener {

	void onFailed(SocialType type, String message);

	void onCancel(SocialType type);
}

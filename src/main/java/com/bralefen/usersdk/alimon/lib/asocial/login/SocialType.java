package com.bralefen.usersdk.alimon.lib.asocial.login;

/**
 * The accounts a user can sign in with besides a phone number.
 */
public enum SocialType {
	QIHOO, WEIBO, WEIXIN, QQ
}

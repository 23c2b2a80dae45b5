package com.bralefen.usersdk.alimon.lib.asocial.model;

/**
 * The social app a share went through.
 */
public enum ShareChannel {
	WEIXIN
}

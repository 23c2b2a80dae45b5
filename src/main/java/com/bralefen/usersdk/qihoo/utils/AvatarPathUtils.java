package com.bralefen.usersdk.qihoo.utils;

import android.content.Context;

import java.io.File;

/**
 * Where a picked avatar is kept before it is uploaded: one file in the app's cache.
 */
public class AvatarPathUtils {

	public static String getTempAvatarPath(Context context) {
		return new File(context.getCacheDir(), "avatar_temp.jpg").getAbsolutePath();
	}
}

package com.bralefen.usersdk.qihoo.file;

import android.content.Context;

import java.io.File;

/**
 * Where pictures taken or cropped for the account are written: files in the app's cache.
 */
public class ImagePathUtils {

	public static String getCropImagePath(Context context) {
		return new File(context.getCacheDir(), "crop_image.jpg").getAbsolutePath();
	}
}

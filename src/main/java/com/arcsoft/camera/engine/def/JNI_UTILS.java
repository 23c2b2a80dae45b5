package com.arcsoft.camera.engine.def;

import android.graphics.BitmapFactory;

/**
 * Image helpers of the camera engine.
 */
public class JNI_UTILS {
	/**
	 * Reads the pixel size of the saved image file into result; returns 0 on success, 1 when the
	 * file cannot be decoded. The handle names the engine's image and is not needed to read a file.
	 */
	public static int GetImageSize(long imageHandle, String fileName, MSize result) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return 1;
		}
		result.width = options.outWidth;
		result.height = options.outHeight;
		return 0;
	}
}

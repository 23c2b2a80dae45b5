/*
 * Exposes SaveJpg, a native call into the ImageUtils library, which loads when the class is
 * initialized.
 */
package com.velbevik.show.jni;

import android.graphics.Bitmap;

public class ImageUtils {
	public native static boolean SaveJpg(Bitmap bit, String jpg);
	
	static {
		System.loadLibrary("ImageUtils");
	}
}

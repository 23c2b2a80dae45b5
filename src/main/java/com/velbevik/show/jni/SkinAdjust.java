/*
 * Exposes one native call, SkinColorAdjust on a Bitmap, from the SkinColorAdjust library, which
 * loads when the class is initialized.
 */
package com.velbevik.show.jni;

import android.graphics.Bitmap;

public class SkinAdjust {

	public native static boolean SkinColorAdjust(Bitmap colorbitmap,int fBrightness);
	
	static {
		System.loadLibrary("SkinColorAdjust");
	}
}

package com.bralefen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast from any screen of the video program.
 */
public class ToastUtils {

	public static void show(Context context, String message) {
		if (context != null) {
			Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, String message) {
		show(context, message);
	}

	/** A toast that tells that something worked. */
	public static void showSuccessToast(Context context, String message) {
		show(context, message);
	}
}

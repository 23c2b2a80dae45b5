package com.bralefen.video.utils;

import android.widget.Toast;

import com.bralefen.base.BaseApplication;

/**
 * Short messages to the user of the video program.
 */
public class MessageUtils {

	public static void show(String message) {
		Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String message) {
		show(message);
	}
}

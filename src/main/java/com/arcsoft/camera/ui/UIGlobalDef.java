package com.arcsoft.camera.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.arcsoft.camera.engine.def.MSize;

/**
 * Screen sizes of the camera UI, portrait: screenSize and defaultScreenSize are the display, the
 * canvas is the preview's area (set when the preview size is chosen).
 */
public class UIGlobalDef {
	public static MSize screenSize = new MSize(720, 1280);
	public static MSize defaultScreenSize = new MSize(720, 1280);
	public static MSize defaultCanvasSize = new MSize(720, 960);

	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = Math.min(metrics.widthPixels, metrics.heightPixels);
		int height = Math.max(metrics.widthPixels, metrics.heightPixels);
		screenSize = new MSize(width, height);
		defaultScreenSize = new MSize(width, height);
		defaultCanvasSize = new MSize(width, width / 3 * 4);
	}
}

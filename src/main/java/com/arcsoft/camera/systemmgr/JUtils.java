package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JUtils {
	/**
	 * A new file path in dir named prefix + date and time + suffix; a number is added when that
	 * name is taken. The folder is created.
	 */
	public static String createFilePath(String dir, String prefix, String suffix) {
		File folder = new File(dir);
		folder.mkdirs();
		String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File file = new File(folder, name + suffix);
		for (int i = 1; file.exists(); i++) {
			file = new File(folder, name + "_" + i + suffix);
		}
		return file.getPath();
	}

	/** The display rotation in degrees. */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Whether the external storage cannot take the app's pictures now: it is not mounted, or, when
	 * write is true, it is mounted read-only.
	 */
	public static boolean isUnavailable(boolean write) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return false;
		}
		return write || !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
}

/*
 * Sums and empties the app's internal and external cache folders through one lazily made shared
 * instance. getCacheSize walks both folder trees adding up file lengths, and clearCache deletes
 * everything inside both folders while keeping the folders themselves.
 */
package com.bralefen.video.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the video program's cache folders (internal and external cache).
 */
public class CacheManager2 {

	private static CacheManager2 instance;

	public static synchronized CacheManager2 getInstance() {
		if (instance == null) {
			instance = new CacheManager2();
		}
		return instance;
	}

	/** The cache size in megabytes, as "1.5M". */
	public final String getCacheSize(Context context) {
		long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
		// Worked: 1572864 bytes / 1024 / 1024 = 1.5, shown as "1.5M"; Locale.US keeps the decimal
		// mark a dot.
		return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
	}

	public final void clearCache(Context context) {
		delete(context.getCacheDir(), false);
		delete(context.getExternalCacheDir(), false);
	}

	private static long size(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long total = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				total += size(c);
			}
		}
		return total;
	}

	private static void delete(File f, boolean self) {
		if (f == null || !f.exists()) {
			return;
		}
		// listFiles gives null for a plain file, so a file skips the loop and is removed only
		// through self.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c, true);
			}
		}
		if (self) {
			f.delete();
		}
	}
}

package com.qihoo.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a bitmap from one screen to the next under a key, in memory; clear() drops them all.
 */
public class TmpBitmapCacheUtils {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized void setBitmap(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public static synchronized Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	public static synchronized void clear() {
		cache.clear();
	}
}

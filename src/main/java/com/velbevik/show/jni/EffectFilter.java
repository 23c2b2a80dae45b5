/*
 * Connects Java code to the native EffectFilter library: Process and AutoBright work on a Bitmap
 * in native code. open_file_binary opens a named resource as an InputStream, first from the
 * AssetManager stored by initLib and, if no asset has that name, from the file system. initLib
 * must run before open_file_binary, which uses assetMgr directly.
 */
package com.velbevik.show.jni;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.velbevik.show.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class EffectFilter {
	
	private static final String LOG_TAG = EffectFilter.class.getSimpleName();
	
	public static AssetManager assetMgr = null;
	public static void initLib(AssetManager assetMgr){
		EffectFilter.assetMgr = assetMgr;
	}
	public native static boolean Process(int filtType,Bitmap bitmap, String image_file, String cfg_file);
	public native static boolean AutoBright(Bitmap bitmap);
	public static InputStream open_file_binary(String fn) {
		// A null name returns null before either source is tried.
		if (fn == null) {
			return null;
		}
		InputStream is = null;
		try {
			is = assetMgr.open(fn);
			if (is == null) {
				return null;
			}
			
			// Marking with a read limit of available() lets a caller reset() to the start after
			// reading up to that many bytes. The log line records streams where mark is not
			// supported, since reset will not work on them.
			int iMarkLen = is.available();
			if (!is.markSupported()) {
				LogUtils.d(LOG_TAG, "markSupported = flase");
			}
			is.mark(iMarkLen);
		} catch (IOException e) {
			LogUtils.d(LOG_TAG, e.getMessage());
			// not an asset: fall back to the file system
			if (e instanceof FileNotFoundException) {
				try {
					is = new FileInputStream(fn);
					int iMarkLen = is.available();
					if (!is.markSupported()) {
						LogUtils.d(LOG_TAG, "markSupported = flase");
					}
					is.mark(iMarkLen);
					return is;
				} catch (Exception ee) {
					LogUtils.d(LOG_TAG, ee.getMessage());
				} 
			}
		} 
		
		// On an IOException other than FileNotFoundException, this returns null if open threw, or
		// the opened but unmarked stream if a later call threw.
		return is;
	}
	
	static{
		// The library loads once, when the class is initialized, so the native methods are linked
		// before their first use.
		System.loadLibrary("EffectFilter");
	}
}

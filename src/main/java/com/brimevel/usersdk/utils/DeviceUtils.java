/*
 * Captures the build manufacturer and model in lower case once, at class load, and compares them
 * against one fixed manufacturer and model pair.
 */
package com.brimevel.usersdk.utils;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {
	
	private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
	
	public static final String MODEL;
	
	private DeviceUtils() {
	}
	
	static {
		String tempModel;
		// A blank or all-whitespace model becomes "unknown"; a model with any character outside
		// printable ASCII 32..126 becomes empty.
		if (TextUtils.isEmpty(Build.MODEL.replaceAll("\\s*", ""))) {
			tempModel = "unknown";
		} else {
			tempModel = Build.MODEL.toLowerCase().trim();
		}
		MODEL = isSupportChar(tempModel) ? tempModel : "";
	}
	
	public static boolean isS3() {
		return MANUFACTURER.equals("samsung") && MODEL.equals("gt-i9300");
	}
	
	private static boolean isSupportChar(String input){
		boolean isSupportChar = true;
		
		int len = input.length();
		for (int i = 0; i < len; i++) {
			char c = input.charAt(i);
			if (c <= 31 || c >= 127) {
				isSupportChar = false;
				break;
			}
		}
		
		return isSupportChar;
	}
}

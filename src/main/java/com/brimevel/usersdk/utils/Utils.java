/*
 * Device and digest helpers produce lowercase hex MD5 strings, a hashed device fingerprint, the
 * telephony device id, a browser-style user agent and the current process name. getM2 joins the
 * telephony device id, the Android ID and the system serial property, hashes them with md5Appkey
 * and caches the result in sImei2, while getImei caches its value in imei. Both telephony reads go
 * through the context from GlobalContext.
 */
package com.brimevel.usersdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.videoeditor.utils.GlobalContext;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Utils {
	// ====================[common]====================
	private static String sImei2;
	private static String imei;
	private static String deviceid;

	// ====================[MD5Encode]====================

	public static String MD5Encode(String plainText) {
		// Uses the platform default charset, whereas md5Appkey encodes as UTF-8, so non-ASCII text
		// can hash differently between the two.
		return MD5Encode(plainText.getBytes());
	}

	public static String MD5Encode(byte[] data) {
		StringBuffer buf = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			byte[] b = md.digest();
			byte2String(b);
			for (int i = 0; i < b.length; i++) {
				// Masking gives 0..255 and single digits get a leading zero, e.g. byte -1 becomes
				// "ff" and byte 10 becomes "0a"; a full digest gives 32 characters.
				int n = b[i] & 0xff;
				String str = Integer.toHexString(n);
				if (str.length() < 2) {
					str = "0" + str;
				}
				buf.append(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

	private static String byte2String(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte b1 : b) {
			sb.append(String.format("%d,", b1));
		}
		return sb.toString();
	}

	// ====================[getM2]====================

	public static String getM2() {
		String deviceHash = "";
		// A cached hash is reused; if the try block throws, nothing is cached, an empty string is
		// returned and the next call tries again.
		if (sImei2 != null) {
			deviceHash = sImei2;
		} else {
			try {
				// String concatenation turns a null piece into the text "null", so a missing
				// device id or serial still yields a hash.
				deviceHash = Utils.md5Appkey(((TelephonyManager) GlobalContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()
						+ Settings.System.getString(GlobalContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID) + getDeviceSerial());
				sImei2 = deviceHash;
			} catch (Exception e) {
			}
		}
		return deviceHash;
	}
	
	
	private static String getDeviceSerial() {
		String serial = null;
		try {
			// Reflection reaches the hidden SystemProperties class; any failure leaves serial
			// null.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
		}

		return serial;
	}

	public static byte[] getBytes(String string) {
		byte[] bytes;
		try {
			bytes = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = string.getBytes();
		}
		return bytes;
	}

	public static String md5Appkey(String source) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(getBytes(source));
			byte b[] = md.digest();

			StringBuffer buf = new StringBuffer(64);
			int i;

			for (int offset = 0; offset < b.length; offset++) {
				// Adding 256 to a negative byte matches masking with 0xff; values below 16 get a
				// zero so each byte is two hex digits.
				i = b[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
		}

		return result;
	}

	// ====================[getImei]====================
	public static String getImei() {
		// A null or empty cached value is queried again on every call.
		if (TextUtils.isEmpty(imei)) {
			imei = ((TelephonyManager) GlobalContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		return imei;
	}

	// ====================[getUserAgent]====================
	public static synchronized String getUserAgent() {
		final Locale l = Locale.getDefault();
		final StringBuffer buf = new StringBuffer();

		final String version = Build.VERSION.RELEASE;
		// The parenthesized part is built as release version or "1.0", then lower-case
		// language-country such as "en-us", then "; model" only for release builds, then " Build/"
		// and the build id.
		if (version.length() > 0) {
			buf.append(version);
		} else {
			buf.append("1.0");
		}
		buf.append("; ");

		final String language = l.getLanguage();
		if (language != null) {
			buf.append(language.toLowerCase());
			final String country = l.getCountry();
			if (country != null) {
				buf.append("-");
				buf.append(country.toLowerCase());
			}
		} else {
			buf.append("en");
		}

		if ("REL".equals(Build.VERSION.CODENAME)) {
			final String model = Build.MODEL;
			if (model.length() > 0) {
				buf.append("; ");
				buf.append(processUA(model));
			}
		}

		final String id = Build.ID;
		if (id.length() > 0) {
			buf.append(" Build/");
			buf.append(id);
		}
		return String.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
				buf);
	}

	private static String processUA(String model) {
		StringBuffer buf = new StringBuffer();
		int len = model.length();
		char c;

		for (int i = 0; i < len; i++) {
			c = model.charAt(i);
			// Only codes 32..126 are kept, dropping control and non-ASCII characters from the
			// model.
			if (c > 31 && c < 127) {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	public static String getCurProcessName(Context context) {
		// Scans the running app processes for this pid; null when none matches.
		int pid = android.os.Process.myPid();  
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())   
        {  
            if (appProcess.pid == pid)   
            {
                return appProcess.processName;  
            }  
        }  
        return null;  
    }  
}

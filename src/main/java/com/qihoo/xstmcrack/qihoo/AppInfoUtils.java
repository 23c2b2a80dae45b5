/*
 * Static helpers that read package info, manifest meta-data and device identifiers, and build a
 * user agent string; the video request classes use them for common parameters. Package lookups
 * catch their exceptions and fall back to "", 0 or null.
 */
package com.qihoo.xstmcrack.qihoo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.xstmcrack.utils.Md5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppInfoUtils {
	
	/**
	 * Built on the first getUserAgent call and reused afterwards by every caller in the process.
	 */
	private static String mUserAgent = null;
	
	/**
	 * 获取app版本号
	 */
	public static String getAppVersionName(Context context) {
		// Stays "" when the package lookup throws.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
		}
		return versionName;
	}
	
	/**
	 * 获取包名
	 */
	public static String getAppPackageName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (Exception ex) {
		}
		return versionName;
	}
	
	/**
	 * 获取包名倒数第二段
	 */
	public static String getAppLastPackageName(Context context) {
		String versionName = AppInfoUtils.getAppPackageName(context);
		if(!TextUtils.isEmpty(versionName)) {
			// Takes the second-to-last segment, e.g. "com.foo.bar" gives "foo"; a name with no dot
			// is returned as is.
			String[] str = versionName.split("\\."); 
			if(str != null && str.length > 1) {
				versionName = str[str.length - 2];
			}
		}
		return versionName;
	}
	
	/**
     * 获取Application中的meta-data中的值
     * 
     * @param key
     * @return
     */
	public static Object getAppMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Null when the app has no meta-data bundle, when the key is absent, or when the
			// lookup throws.
			if (appInfo != null && appInfo.metaData != null) {
				return appInfo.metaData.get(key);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
     * 获取Application中的UMENG渠道号
     * 
     * @return
     */
	public static String getAppChannel(Context context) {
		Object value = getAppMetaData(context, "UMENG_CHANNEL");
		// String.valueOf handles meta-data values that the Bundle holds as numbers rather than
		// strings; a missing value gives "".
		return value != null ? String.valueOf(value) : "";
	}
    public static int getAppVersionCode(Context context) {
    	int code = 0;
    	try {
    		// Returns 0 when the package lookup fails.
    		code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
             e.printStackTrace();
        }
    	return code;
    }
    
    /**
     * 获取Mac
     * @param context
     * @return
     */
    public static String getMacAdress(Context context) {
        String macAdress = "";
        try {
        	
            // Tries a value saved in the default shared preferences first, then the current Wi-Fi
            // connection info; it returns "" when neither gives a value.
            macAdress = PreferenceManager.getDefaultSharedPreferences(context).getString("mac", "");
            if (TextUtils.isEmpty(macAdress)) {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = null == wifiMgr ? null : wifiMgr.getConnectionInfo();
                if(info != null) {
                    macAdress = info.getMacAddress();
                }
                if (TextUtils.isEmpty(macAdress))
                    macAdress = "";
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("macAddr", macAdress).commit();
            }
        } catch (Exception exx) {
        }
        return macAdress;
    }

	public static String getTokenM2(Context context) {
		String imei =  getDeviceId(context);
		String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		String serilno = getDeviceSerial();
		// String concatenation turns any null piece into the text "null", so a hash is still
		// produced; the token is the MD5 of the combined string.
		String m2 = imei + androidId + serilno;
		m2 = Md5Util.MD5Encode(m2);
		return m2;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	private static String getDeviceSerial() {
		String serial = "";
		try {
			// Reads the "ro.serialno" system property through reflection on the hidden
			// SystemProperties class, and returns "" if any step throws.
			Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			serial = (String) SystemProperties.getMethod("get", String.class).invoke(SystemProperties, "ro.serialno");
		} catch (Exception e) {
		}
		
		return serial;
	}
	
	public static String getUserAgent(Context context) {
		// Fills the OSVer placeholder with the OS release once; later calls return the cached
		// string.
		if (TextUtils.isEmpty(mUserAgent)) {
			mUserAgent = "360 Video App/" + AppInfoUtils.getAppVersionName(context) + " Android/OSVer QIHU";
			
			String version = Build.VERSION.RELEASE;
			if (version != null) {
				try {
					// URL-encodes the release and turns '+' into "%20", so "7.1 beta" becomes
					// "7.1%20beta".
					version = URLEncoder.encode(version, "UTF-8").replaceAll(
							"\\+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			mUserAgent = mUserAgent.replace("OSVer", version);
		}
		
		return mUserAgent;
	}
	
	/**
	 * 通过apk文件路径得到apk的packageName
	 * @param context
	 * @param apkFilePath
	 * @return
	 */
	public static String getApkFilePkg(Context context, String apkFilePath){
		String pkgName = null;
		// Null when the context or path is null, when the file does not exist, or when the archive
		// cannot be read as a package.
		if (context != null && apkFilePath != null && new File(apkFilePath).exists()) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
						PackageManager.GET_ACTIVITIES);
				if (info != null && info.applicationInfo != null)
					pkgName = info.applicationInfo.packageName;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	
		return pkgName;
	}
}

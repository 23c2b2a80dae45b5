/*
 * Reads facts about the running app and the device through PackageManager, system services,
 * preferences and reflection, and builds derived strings from them. Most methods swallow
 * exceptions and fall back to a default (an empty string, 0 or null) instead of throwing, so
 * callers must check for these. getUserAgent caches its result in a static field, and getTokenM2
 * hashes three device identifiers into one value.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class AppInfoUtils {

    /**
     * Returns the manifest versionName, or an empty string if the package lookup throws.
     */
    public static String getAppVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;

        } catch (Exception e) {
        }

        return versionName;
    }

    public static String getAppPackageName(Context ctx) {
        String packageName = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            packageName = info.packageName;

        } catch (Exception e) {
        }

        return packageName;
    }
    
    /**
     * Returns the second-to-last dot-separated segment of the package name. For example,
     * org.example.player splits into three parts and yields example, while a name without dots is
     * returned unchanged.
     */
    public static String getAppLastPackageName(Context ctx) {
        String packageName = getAppPackageName(ctx);
        if(!TextUtils.isEmpty(packageName)) {
            
            String[] temp = packageName.split("\\.");
            
            if(temp != null && temp.length > 1) {
                packageName = temp[temp.length-2];
            }
        }
        
        return packageName;
    }
    
    
    /**
     * Looks up a manifest meta-data entry of this application. Returns null when the key is
     * absent, there is no meta-data, or the lookup throws.
     */
    public static Object getAppMetaData(Context ctx, String key) {
        Object value = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                value = ai.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return value;
    }

    /**
     * String form of the UMENG_CHANNEL meta-data value, or an empty string when it is not set.
     */
    public static String getAppChannel(Context ctx) {
        Object channel = AppInfoUtils.getAppMetaData(ctx, "UMENG_CHANNEL");
        String ret = "";
        if(channel != null) {
            ret = String.valueOf(channel);
        }

        return ret;
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public static int getAppVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * Checks preferences first and asks WifiManager only when the stored value is empty. A null
     * address from the connection info becomes an empty string, and any exception returns whatever
     * was read so far.
     */
    public static String getMacAdress(Context context) {
        String macAddr = "";
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            macAddr = sp.getString("mac", "");
            if (TextUtils.isEmpty(macAddr)) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                if (info != null) {
                    macAddr = info.getMacAddress();
                }

                if (TextUtils.isEmpty(macAddr)) {
                    macAddr = "";
                }
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("macAddr", macAddr).commit();
            }

        } catch (Exception e) {
        }

        return macAddr;
    }

	/**
	 * Built once and reused by getUserAgent; an empty value triggers a rebuild.
	 */
	private static String mUserAgent = null;
    public static String getUserAgent(Context context) {
    	
    	if(TextUtils.isEmpty(mUserAgent)){
    		// The OSVer placeholder is replaced below with the URL-encoded OS release. encode
    		// turns spaces into plus signs and replaceAll turns those into %20, so a release of 8
    		// Go becomes 8%20Go.
    		mUserAgent = "360 Video App/" + AppInfoUtils.getAppVersionName(context) + " Android/OSVer QIHU";
            String os_ver = android.os.Build.VERSION.RELEASE;
            if (os_ver != null) {
                try {
                    os_ver = URLEncoder.encode(os_ver, "UTF-8").replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            mUserAgent = mUserAgent.replace("OSVer", os_ver);
    	}
        
        return mUserAgent;
    }

    public static String getTokenM2(Context context) {
        String deviceSrc = null;

        String deviceID = getDeviceId(context);
        String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = getDeviceSerial();
        // The three identifiers are joined without separators before MD5Utils.encode, and a null
        // part enters the string as the text null.
        deviceSrc = deviceID + androidID + serial;
        return MD5Utils.encode(deviceSrc);
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getDeviceId();
    }

    private static String getDeviceSerial() {
        String serial = "";
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // leaves the serial empty.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");

        } catch (Exception ignored) {
        }
        return serial;
    }

    public static String getApkFilePkg(Context context, String filePath) {
        String pkg = null;
        // The do-while(false) lets each failed check break out to the single return. pkg stays
        // null for a null context or path, a missing file, an archive PackageManager cannot parse,
        // or an exception.
        do {
            if (context == null) {
                break;
            }

            if (filePath == null) {
                break;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                break;
            }

            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    if (appInfo != null) {
                        pkg = appInfo.packageName;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }

        } while (false);

        return pkg;
    }
}

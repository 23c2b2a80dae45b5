// Stand-in for the 360 statistics SDK (com.qihoo.sdk.report, not served by any registry): its
// settings. The stand-in keeps them; it reports nothing anywhere.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
    static String appKey;
    static boolean fileNameUseAppkey;
    static String versionName;

    public static void setAppkey(Context context, String key) {
        appKey = key;
    }

    public static void setFileNameUseAppkey(boolean use) {
        fileNameUseAppkey = use;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }
}

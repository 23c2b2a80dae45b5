// Stand-in for the log of the 360 LiveCloud SDK (com.qihoo.livecloud.tools.Logger; the SDK is not
// served by any registry): writes to android.util.Log until disable() is called.
package com.qihoo.livecloud.tools;

import android.util.Log;

public class Logger {
    public static boolean LOG_ENABLE = true;

    private static volatile boolean enabled = true;

    public static void disable() {
        enabled = false;
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}

// Stand-in for the log of the 360 player SDK (com.qihoo.qplayer.utils.QihooLog; not served by any
// registry): writes its lines (tag, method, message) to android.util.Log.
package com.qihoo.qplayer.utils;

import android.util.Log;

public class QihooLog {
    public static void debug(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }

    public static void warn(String tag, String method, String msg) {
        Log.w(tag, method + ": " + msg);
    }

    public static void error(String tag, String method, Throwable e) {
        Log.e(tag, method, e);
    }
}

/*
 * Thin wrappers that pass tag and message straight to android.util.Log at info and error level.
 */
package com.media.engine.effects.huajiao.mediatools.utils;

import android.util.Log;

/** Logging of the media tools. */
public class MTLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Writes the editor's debug and error messages to the Android log; a null message is logged as
 * "null".
 */
package com.qihoo.videoeditor.logger;

/**
 * The editor's log, under one tag.
 */
public class Log {
    private static final String TAG = "VideoEditor";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}

// Stand-in for the vendor logging library (com.applog.core.FileLogger, not served by any registry):
// a process-wide log. The stand-in writes each line to Android's log.
package com.applog.core;

import android.util.Log;

public class FileLogger {
    private static final String TAG = "FileLogger";
    private static final FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    public void write(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}

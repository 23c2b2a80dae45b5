// Stand-in for the vendor logging library (com.logger.file.FileLogger, not served by any registry):
// a process-wide log. The stand-in writes each line to Android's log.
package com.logger.file;

import android.util.Log;

public class FileLogger {
    private static final String TAG = "FileLogger";
    private static final FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

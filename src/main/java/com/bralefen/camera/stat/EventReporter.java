package com.bralefen.camera.stat;

import android.util.Log;

/**
 * Camera usage events (key/value). No statistics service is installed: events go to the log.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void report(String event, String key, String value) {
        Log.d(TAG, event + " " + key + "=" + value + " (not sent: no statistics service)");
    }
}

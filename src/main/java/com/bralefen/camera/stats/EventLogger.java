package com.bralefen.camera.stats;

import android.util.Log;

/**
 * Play events of the video program (a play, the end of a play with its position and duration in
 * seconds). No statistics service is installed: events go to the log.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(String event, String vid, String value) {
        Log.d(TAG, event + " vid=" + vid + " value=" + value + " (not sent: no statistics service)");
    }

    public static void logPlayEnd(String vid, int index, int position, int duration) {
        Log.d(TAG, "play_end vid=" + vid + " index=" + index + " position=" + position + "s duration=" + duration
                + "s (not sent: no statistics service)");
    }
}

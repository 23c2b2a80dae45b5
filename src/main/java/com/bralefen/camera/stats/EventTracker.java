/*
 * Every overload ends in onEvent(String, Map), which writes one debug log line holding the event
 * name and its parameter map. The resume and pause hooks log the simple class name of the given
 * context, so that context must not be null.
 */
package com.bralefen.camera.stats;

import android.util.Log;

import java.util.Map;

/**
 * The video program's usage events. No statistics service is installed: events go to the log.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void onEvent(String event, Map<String, String> params) {
        Log.d(TAG, event + " " + params + " (not sent: no statistics service)");
    }

    public static void onEvent(String event) {
        // The cast is needed because a bare null would match both the Map and the String
        // overloads; the map then logs as "null".
        onEvent(event, (Map<String, String>) null);
    }

    public static void onEvent(String event, String value) {
        // A one-entry map under the fixed key "value", so the log line reads like {value=...}.
        onEvent(event, java.util.Collections.singletonMap("value", value));
    }

    /**
     * Like the value overload, but the caller picks the key of the single entry.
     */
    public static void track(String event, String key, String value) {
        onEvent(event, java.util.Collections.singletonMap(key, value));
    }

    public static void trackEvent(String event, Map<String, String> params) {
        onEvent(event, params);
    }

    public static void trackEventParam(String event, String key, String value) {
        track(event, key, value);
    }

    public static void onResume(android.content.Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName() + " (not sent: no statistics service)");
    }

    public static void onPause(android.content.Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName() + " (not sent: no statistics service)");
    }
}

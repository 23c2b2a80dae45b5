/*
 * Times named steps in milliseconds using one static map of start times, which each method touches
 * only while holding the class lock.
 */
package com.bralefen.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs how long named steps take: begin(name) ... end(name); mark logs a point inside a step.
 */
public final class TimeTrace {
    private static final String TAG = "TimeTrace";
    private static final Map<String, Long> STARTS = new HashMap<String, Long>();

    private TimeTrace() {
    }

    public static synchronized void begin(String name) {
        // A second begin with the same name overwrites the start and restarts the clock.
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized long end(String name) {
        Long start = STARTS.remove(name);
        // With no matching begin, or on a second end, the result is -1, since remove has already
        // dropped the start.
        long cost = start == null ? -1L : SystemClock.elapsedRealtime() - start;
        Log.d(TAG, name + " took " + cost + " ms");
        return cost;
    }

    public static synchronized void mark(String name, String point) {
        Long start = STARTS.get(name);
        Log.d(TAG, name + " at " + point + ": " + (start == null ? -1L : SystemClock.elapsedRealtime() - start) + " ms");
    }
}

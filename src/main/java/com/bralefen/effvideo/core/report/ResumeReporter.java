package com.bralefen.effvideo.core.report;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Reports when the camera screen comes back. No statistics service is installed: reports go to
 * the log.
 */
public final class ResumeReporter {
    private static final String TAG = "ResumeReporter";
    private static long lastResume;

    private ResumeReporter() {
    }

    public static void onResume() {
        lastResume = SystemClock.elapsedRealtime();
    }

    public static void onReturn(Activity activity) {
        Log.d(TAG, "camera resumed in " + (activity == null ? "-" : activity.getClass().getSimpleName())
                + " at " + lastResume + " (not sent: no statistics service)");
    }
}

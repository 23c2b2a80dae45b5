/*
 * Static helpers over one Handler bound to the main looper, so tasks posted from any thread run on
 * the UI thread; each returns whether the task was queued.
 */
package com.bralefen.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the UI thread.
 */
public final class UiThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static boolean post(Runnable task) {
        return HANDLER.post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return HANDLER.postDelayed(task, delayMillis);
    }
}

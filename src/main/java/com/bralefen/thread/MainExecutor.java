/*
 * A singleton created on first use that wraps one Handler bound to the main looper, so callers on
 * any thread can schedule UI work; postDelayed returns whether the task was queued.
 */
package com.bralefen.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public final class MainExecutor {
    private static MainExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainExecutor() {
    }

    public static synchronized MainExecutor getInstance() {
        if (instance == null) {
            instance = new MainExecutor();
        }
        return instance;
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }
}

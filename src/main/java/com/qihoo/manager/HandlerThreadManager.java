/*
 * Lazily creates one process-wide singleton that owns a single background HandlerThread and
 * returns a Handler bound to its Looper. Both getters are synchronized, so concurrent first calls
 * still create only one instance and one thread.
 */
package com.qihoo.manager;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread with a Handler.
 */
public final class HandlerThreadManager {
    private static HandlerThreadManager instance;
    private Handler defaultHandler;

    private HandlerThreadManager() {
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public synchronized Handler getDefaultThreadHandler() {
        if (defaultHandler == null) {
            HandlerThread thread = new HandlerThread("default-handler-thread");
            // The thread must be started before getLooper, which blocks until the looper exists;
            // nothing in this class quits the thread, so it lives for the process.
            thread.start();
            defaultHandler = new Handler(thread.getLooper());
        }
        return defaultHandler;
    }
}

/*
 * Counts the frames reported through onFrame since the last start or reset and turns them into
 * frames per second. A single shared instance holds the preview size for the log that stop writes,
 * which it writes only when the monitor was running. Its instance methods are synchronized.
 */
package com.bralefen.perf;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the camera preview: frames since start or reset, and the preview size.
 */
public final class PerfMonitor {
    private static final String TAG = "PerfMonitor";
    private static PerfMonitor instance;
    private long startTime;
    private int frames;
    private int width;
    private int height;
    private int orientation;
    private boolean running;

    private PerfMonitor() {
    }

    public static synchronized PerfMonitor getInstance() {
        if (instance == null) {
            instance = new PerfMonitor();
        }
        return instance;
    }

    public static void start() {
        PerfMonitor monitor = getInstance();
        monitor.running = true;
        // Starting also restarts the clock and the frame count, so the rate covers only frames
        // from now on.
        monitor.reset();
    }

    public synchronized void stop() {
        if (running) {
            Log.d(TAG, "preview " + width + "x" + height + " @" + orientation + ": " + getFps() + " fps");
        }
        running = false;
    }

    public synchronized void reset() {
        startTime = SystemClock.elapsedRealtime();
        frames = 0;
    }

    public synchronized void onFrame() {
        frames++;
    }

    public synchronized float getFps() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        // Frames over elapsed milliseconds, times 1000: 90 frames in 3000 ms gives 30 fps. With no
        // time elapsed it gives 0 instead of dividing by zero.
        return elapsed <= 0 ? 0f : frames * 1000f / elapsed;
    }

    public synchronized void setPreviewSize(int width, int height, int orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }
}

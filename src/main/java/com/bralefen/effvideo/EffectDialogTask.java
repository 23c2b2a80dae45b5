/*
 * Sends the event tracker, under activity_tenyears_dialog with key time, the milliseconds from the
 * given start stamp to the moment this runs.
 */
package com.bralefen.effvideo;
import com.bralefen.camera.stats.EventTracker;

/**
 * Reports how long the effect dialog took to show.
 */
final class EffectDialogTask implements Runnable {
    private final LocalVideoControlFragment fragment;
    private final long timeStart;

    EffectDialogTask(LocalVideoControlFragment fragment, long timeStart) {
        this.fragment = fragment;
        this.timeStart = timeStart;
    }

    @Override
    public void run() {
        // The elapsed time goes as a decimal string: a start of 1000 and a run at 1450 send "450".
        EventTracker.trackEventParam("activity_tenyears_dialog", "time", String.valueOf(System.currentTimeMillis() - timeStart));
    }
}

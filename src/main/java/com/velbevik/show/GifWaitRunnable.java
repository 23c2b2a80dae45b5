/*
 * Lets the launch GIF play until it reaches a target position, then stops it and makes the stopped
 * image clickable.
 */
package com.velbevik.show;

import pl.droidsonroids.gif.GifDrawable;

class GifWaitRunnable implements Runnable {

    final LaunchActivity activity;
    private final GifDrawable gifDrawable;
    private final int targetPosition;

    GifWaitRunnable(LaunchActivity activity, GifDrawable gifDrawable, int targetPosition) {
        this.activity = activity;
        this.gifDrawable = gifDrawable;
        this.targetPosition = targetPosition;
    }

    @Override
    public void run() {
        int step = 100;
        int currentPosition = -1;
        // Polls the playback position until it lies in the window of step below the target. With
        // targetPosition 3000, any position from 2900 to 3000 ends the loop. The thread running
        // this stays busy until then.
        do {
            currentPosition = gifDrawable.getCurrentPosition();
        } while (currentPosition > targetPosition || currentPosition < targetPosition - step);

        gifDrawable.stop();
        // After the GIF stops, a click on it goes to goToStart(false).
        activity.gifImage.setOnClickListener(new GifWaitClickListener(this));
    }
}

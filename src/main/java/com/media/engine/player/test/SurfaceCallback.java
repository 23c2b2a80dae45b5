package com.media.engine.player.test;

import testing.core.event.MessageListener;

/**
 * Hands the player's events to the test screen on its main thread.
 */
final class SurfaceCallback implements MessageListener {
    private final PlayerTestActivity activity;

    SurfaceCallback(PlayerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleEvent(final Object event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.handleEvent(event);
            }
        });
    }
}

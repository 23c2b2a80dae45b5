package com.bralefen.views;

/**
 * A held record button: the recording starts with its animation.
 */
final class LongPressRunnable implements Runnable {
    private final RecordView view;

    LongPressRunnable(RecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.playStartAnimation();
    }
}

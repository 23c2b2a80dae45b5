package com.bralefen.effvideo;
import java.util.TimerTask;

/**
 * Counts the running segment in tenths of a second and asks the UI to show it.
 */
final class RecordTimerTask extends TimerTask {
    private final LocalVideoControlFragment fragment;

    RecordTimerTask(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pendingSeconds++;
        fragment.uiHandler.sendEmptyMessage(501);
    }
}

package com.bralefen.effvideo;
import java.util.TimerTask;

/**
 * The delayed shot: shows 3, 2, 1, then takes the photo.
 */
final class CountdownTimerTask extends TimerTask {
    private final LocalVideoControlFragment fragment;
    private final byte kind;

    CountdownTimerTask(LocalVideoControlFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.countdownSeconds > 0) {
                    fragment.delayedSecondView.setVisibility(android.view.View.VISIBLE);
                    fragment.delayedSecondView.setContentDescription(String.valueOf(fragment.countdownSeconds));
                    LocalVideoControlFragment.startDelayAnim(fragment);
                    fragment.countdownSeconds--;
                } else {
                    fragment.resetCapture();
                    if (fragment.recordCallback != null) {
                        fragment.recordCallback.takePicture();
                    }
                }
            }
        });
    }
}

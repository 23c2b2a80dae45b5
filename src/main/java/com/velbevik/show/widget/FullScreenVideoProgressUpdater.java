/*
 * Applies one progress tick on the handler's thread: it hides the thumbnails and loading bar,
 * shows the pause icon, and moves the seek bar and played-time label to the given position.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.R;

class FullScreenVideoProgressUpdater implements Runnable {
    final FullScreenVideoProgressThread progressThread;
    private final int position;
    private final String text;

    FullScreenVideoProgressUpdater(FullScreenVideoProgressThread fullScreenVideoProgressThread, int currentPosition,
            String timeText) {
        progressThread = fullScreenVideoProgressThread;
        position = currentPosition;
        text = timeText;
    }

    @Override
    public void run() {
        // While playing, the thumbnails and loading bar are hidden. Repeating
        // this every tick has no further effect.
        progressThread.videoLayout.defaultThumb.setVisibility(View.GONE);
        progressThread.videoLayout.pauseThumb.setVisibility(View.GONE);
        progressThread.videoLayout.progressBarLayout.setVisibility(View.GONE);
        // The pause icon is shown because ticks are posted only while the video is playing.
        progressThread.videoLayout.playPauseView.setImageResource(R.drawable.pause_small);
        // position is in milliseconds, the same scale as the seek bar max that the prepared
        // listener sets to the duration.
        progressThread.videoLayout.seekBar.setProgress(position);
        progressThread.videoLayout.setTextOnMain(progressThread.videoLayout.playedTimeView, text);
    }
}

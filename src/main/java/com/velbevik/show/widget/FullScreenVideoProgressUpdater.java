package com.velbevik.show.widget;

import com.velbevik.show.R;

/**
 * Applies one progress tick on the handler's thread. The position is in ms and the text is
 * preformatted.
 */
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
        // While playing, the thumbnails and loading bar are hidden (8 is View.GONE). Repeating
        // this every tick has no further effect.
        progressThread.videoLayout.defaultThumb.setVisibility(8);
        progressThread.videoLayout.pauseThumb.setVisibility(8);
        progressThread.videoLayout.progressBarLayout.setVisibility(8);
        progressThread.videoLayout.playPauseView.setImageResource(R.drawable.pause_small);
        // The position is in the same ms units as the seek bar max set on prepare.
        progressThread.videoLayout.seekBar.setProgress(position);
        progressThread.videoLayout.setTextOnMain(progressThread.videoLayout.playedTimeView, text);
    }
}

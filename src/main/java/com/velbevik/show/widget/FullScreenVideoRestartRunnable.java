/*
 * The progress thread posts this near the end of the video; it rewinds to 0, resets the seek bar
 * and played-time label, sets state 5 and pauses.
 */
package com.velbevik.show.widget;

class FullScreenVideoRestartRunnable implements Runnable {
    final FullScreenVideoProgressThread progressThread;

    FullScreenVideoRestartRunnable(FullScreenVideoProgressThread fullScreenVideoProgressThread) {
        progressThread = fullScreenVideoProgressThread;
    }

    @Override
    public void run() {
        // These steps match FullScreenVideoCompletionListener, so both ways of reaching the end
        // leave the same state.
        progressThread.videoLayout.state = 5;
        progressThread.videoLayout.videoView.seekTo(0);
        progressThread.videoLayout.seekBar.setProgress(0);
        String time = progressThread.videoLayout.formatTime(0);
        progressThread.videoLayout.setTextOnMain(progressThread.videoLayout.playedTimeView, time);
        progressThread.videoLayout.pausePlayback();
    }
}

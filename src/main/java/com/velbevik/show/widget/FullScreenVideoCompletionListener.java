/*
 * Handles the end of playback by rewinding to the start and pausing, with the same steps as
 * FullScreenVideoRestartRunnable.
 */
package com.velbevik.show.widget;

import android.media.MediaPlayer;

class FullScreenVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoCompletionListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The restart runnable also sets state 5; the prepared listener sets 4 and the progress
        // thread sets 0 while playing.
        videoLayout.state = 5;
        videoLayout.videoView.seekTo(0);
        videoLayout.seekBar.setProgress(0);
        String time = videoLayout.formatTime(0);
        videoLayout.setTextOnMain(videoLayout.playedTimeView, time);
        videoLayout.pausePlayback();
    }
}

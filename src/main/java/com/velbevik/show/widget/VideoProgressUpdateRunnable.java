/*
 * Applies one progress sample on the UI handler's thread. It hides both thumbnails and shows the
 * pause icons, then either moves both seek bars and time labels or shows the stall indicator.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.R;

class VideoProgressUpdateRunnable implements Runnable {

    final VideoProgressThread owner;

    private final int progress;
    
    private final String time;

    VideoProgressUpdateRunnable(VideoProgressThread videoProgressThread, int position, String timeText) {
        owner = videoProgressThread;
        progress = position;
        time = timeText;
    }

    public void run() {
    	owner.videoLayout.defaultThumb.setVisibility(View.GONE);
    	owner.videoLayout.pauseThumb.setVisibility(View.GONE);
        owner.videoLayout.landscapePlayPauseButton.setImageResource(R.drawable.pause_big);
    	        
        // Position unchanged since last update: playback is stalled, show the progress indicator
        if (progress == owner.videoLayout.seekBar.getProgress() && progress != 0) {
        	owner.videoLayout.progressLayout.setVisibility(View.VISIBLE);
        	return ;
        }
        owner.videoLayout.progressLayout.setVisibility(View.GONE);
        
        owner.videoLayout.landscapeSeekBar.setProgress(progress);
        owner.videoLayout.postText(owner.videoLayout.landscapePlayedTime, time);
        owner.videoLayout.playPauseButton.setImageResource(R.drawable.pause_small);
        owner.videoLayout.seekBar.setProgress(progress);
        owner.videoLayout.postText(owner.videoLayout.playedTimeText, time);
    }
}

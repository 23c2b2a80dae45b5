/*
 * When the video ends, rewinds it to 0 and resets the landscape and normal seek bars and
 * played-time labels to the formatted zero time, then calls pausePlayback.
 */
package com.velbevik.show.widget;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final SmallVideoLayout layout;
	VideoCompletionListener(SmallVideoLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// playback completed state
		layout.playState = 5;
		layout.videoView.seekTo(0);
		layout.landscapeSeekBar.setProgress(0);
		String time = layout.formatTime(0);
		layout.postText(layout.landscapePlayedTime, time);
		
		layout.seekBar.setProgress(0);
		time = layout.formatTime(0);
		layout.postText(layout.playedTimeText, time);
		layout.pausePlayback();
	}
}

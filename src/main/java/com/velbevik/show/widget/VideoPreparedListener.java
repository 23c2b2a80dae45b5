/*
 * Once the video is prepared, sizes both seek bars and both total-time labels to its duration,
 * schedules the controls to hide, and decides whether to start playing.
 */
package com.velbevik.show.widget;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.utils.NetworkUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final SmallVideoLayout layout;
	VideoPreparedListener(SmallVideoLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		// prepared state
		layout.playState = 4;
		layout.duration = layout.videoView.getDuration();
		layout.landscapeSeekBar.setMax(layout.duration);
		String time = "/" + layout.formatTime(layout.duration);
		layout.postText(layout.landscapeAllTime, time);
		layout.seekBar.setMax(layout.duration);
		time = "/" + layout.formatTime(layout.duration);
		layout.postText(layout.allTimeText, time);
		// Removing any pending message first keeps a single hide message queued; it fires 3000 ms
		// later.
		layout.uiHandler.removeMessages(SmallVideoLayout.MSG_HIDE_CONTROLS);
		layout.uiHandler.sendEmptyMessageDelayed(SmallVideoLayout.MSG_HIDE_CONTROLS, 3000L);
		boolean shouldAutoPlay;
		// With no network there is only a toast, and controlsShown keeps its value.
		if (!NetworkUtils.isNetworkAvailable(layout.context)) {
			Toast.makeText(layout.context, R.string.err_network, Toast.LENGTH_SHORT).show();
		} else if (layout.controlsShown) {
			// Auto-play needs both a Wi-Fi connection and the auto-play setting; otherwise the
			// pause thumbnail is shown.
			shouldAutoPlay = NetworkUtils.isWifiConnected(layout.context.getApplicationContext());
			shouldAutoPlay = shouldAutoPlay && Config.getInstance().isAutoPlayVideo();
			if (shouldAutoPlay) {
				layout.startPlayback();
			} else {
				layout.pauseThumb.setVisibility(View.VISIBLE);
			}
			layout.controlsShown = false;
		} else if (layout.wasPlayingBeforePause) {
			layout.startPlayback();
		}
	}
}

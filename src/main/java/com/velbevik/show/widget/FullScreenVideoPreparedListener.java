/*
 * Runs once the video is prepared: it records the duration, sizes the seek bar to it and fills the
 * total-time label. It then either starts playback or shows the pause thumbnail.
 */
package com.velbevik.show.widget;

import android.media.MediaPlayer;
import android.view.View;

import com.velbevik.show.Config;
import com.velbevik.show.utils.NetworkUtils;

class FullScreenVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoPreparedListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoLayout.state = 4;
        videoLayout.duration = videoLayout.videoView.getDuration();
        // The seek bar max is the duration in milliseconds, so the progress thread's positions use
        // the same scale.
        videoLayout.seekBar.setMax(videoLayout.duration);
        String time = videoLayout.formatTime(videoLayout.duration);
        // When formatTime returns null the total-time label keeps its old text; otherwise the time
        // is shown after a "/" prefix.
        if(time != null)
        {
            videoLayout.allTimeView.setText((new StringBuilder("/")).append(time).toString());
        }
        // Autoplay needs Wi-Fi, auto-play enabled in Config and an unreleased layout; if any one
        // fails, pauseThumb is shown instead.
        if(NetworkUtils.isWifiConnected(videoLayout.context.getApplicationContext()) && Config.getInstance().isAutoPlayVideo() && !videoLayout.released)
        {
            videoLayout.startPlayback();
        } else
        {
            videoLayout.pauseThumb.setVisibility(View.VISIBLE);
        }
        // The bar-hide message is scheduled in both branches.
        videoLayout.handler.sendEmptyMessageDelayed(FullScreenVideoLayout.HIDE_DELAY_MESSAGE, 3000L);
    }
}

/*
 * Owns one MediaPlayer drawing to a Surface made from the video view's texture. onSurfaceReady
 * creates and prepares it; onPrepared seeks to the range start and plays unless paused. A
 * main-thread runnable polls the position every 100 ms and seeks back on reaching the end. stop
 * releases everything, which also ends the polling.
 */
package com.qihoo.videoeditor.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.media.engine.SurfaceListener;
import com.qihoo.videoeditor.activities.ClippingStatus;

/**
 * Plays the clipping preview: the video loops inside the selected range [start, end] (ms) on the
 * surface of the screen's VideoView.
 */
public class PlaybackController implements SurfaceListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    private static final int CHECK_INTERVAL_MS = 100;

    private final String mVideoPath;
    private final StateListener mStateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private boolean mPrepared;
    private boolean mPaused;
    private int mStart = 0;
    /**
     * -1 means no end yet: the check only seeks back when the end lies after the start.
     */
    private int mEnd = -1;

    private final Runnable mRangeCheck = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared) {
                // Example: range 2000 to 5000 ms, position 5030, seek to 2000.
                if (mEnd > mStart && mPlayer.getCurrentPosition() >= mEnd) {
                    mPlayer.seekTo(mStart);
                }
                // Reposts only while prepared, so stop ends the loop.
                mHandler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public PlaybackController(String videoPath, StateListener listener) {
        mVideoPath = videoPath;
        mStateListener = listener;
    }

    /** Sets the range to loop in, in ms of the video, and starts it from its beginning. */
    public void setPlayRange(int start, int end) {
        mStart = start;
        mEnd = end;
        // Before preparation the range is only kept; onPrepared seeks to it.
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(mStart);
        }
    }

    public void resume() {
        mPaused = false;
        // Does nothing until prepared; clearing mPaused lets onPrepared start playback later.
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            mHandler.post(mRangeCheck);
        }
    }

    public void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mRangeCheck);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mRangeCheck);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mPrepared = false;
    }

    @Override
    public void onSurfaceReady(SurfaceTexture texture, int width, int height) {
        // Drops any earlier player and surface, since a new texture needs a new surface.
        stop();
        Surface surface = new Surface(texture);
        mSurface = surface;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        // Looping covers the end of the file; the range check covers the end of the selected
        // range.
        mPlayer.setLooping(true);
        try {
            mPlayer.setDataSource(mVideoPath);
            mPlayer.setSurface(surface);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            if (mStateListener != null) {
                // A source that cannot be set or prepared is reported as an unsupported format.
                mStateListener.onStateChanged(ClippingStatus.VideoFormatNotSupport);
            }
        }
    }

    @Override
    public void onSurfaceResized(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mp.seekTo(mStart);
        // A pause before preparation finished keeps the player stopped at the range start.
        if (!mPaused) {
            mp.start();
            mHandler.post(mRangeCheck);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (mStateListener != null) {
            mStateListener.onStateChanged(ClippingStatus.VideoFileCorrupted);
        }
        // True marks the error handled, so MediaPlayer does not go on to call a completion
        // listener.
        return true;
    }
}

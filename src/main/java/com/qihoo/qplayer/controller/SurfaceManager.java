/*
 * Ties a QihooSurfaceView's surface lifecycle to a QMediaPlayer. The constructor registers a
 * SurfaceHolder callback and a video-size listener; the listener records the video size and fixes
 * the holder to it, and surfaceChanged attaches the player to the display only when the surface
 * size equals the video size and the native library is loaded. When the surface is destroyed
 * during playback, the player is paused through the command receiver and flagged, then started
 * again once a matching surface returns. The receiver and holder listener are set after
 * construction, and the receiver must be set before those pause and restart paths run.
 */
package com.qihoo.qplayer.controller;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.QMediaPlayer.OnVideoSizeChangedListener;
import com.qihoo.qplayer.QMediaPlayer.States;
import com.qihoo.qplayer.receiver.ISurfaceCommandReceiver;
import com.qihoo.qplayer.receiver.ISurfaceHolderCallBackReceiver;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.QihooSurfaceView;

public class SurfaceManager {

	protected static final String CLASS_NAME = "SurfaceManager";
	
    /** 设置为是否要重新绑定Surface */
    boolean mNeedRestart = false;

    /** 设置外部监听 */
    ISurfaceHolderCallBackReceiver mListener;

    /**
     * Null means no surface currently exists; onVideoSizeChanged checks this before fixing the
     * size.
     */
    SurfaceHolder mSurfaceHolder;

    QihooSurfaceView mSurfaceView;

    QMediaPlayer mMediaPlayer;

    /**
     * The video size as reported by the player, where 0 means not yet known.
     */
    int mVideoWidth, mVideoHeight;

    /**
     * The size from the last surfaceChanged, reset to 0 when the surface is destroyed.
     */
    int mSurfaceWidth, mSurfaceHeight;

    ISurfaceCommandReceiver mReceiver;

    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            QihooLog.debug(CLASS_NAME, "mCallback", "surfaceCreated.....");
            mSurfaceHolder = holder;

            // 视频宽高有一项已知时，设置SurfaceHolder的大小
            if (mVideoWidth != 0 || mVideoHeight != 0) {
                QihooLog.debug(CLASS_NAME, "mCallback", "surfaceCreated, will call setFixedSize");
                // One known dimension is enough here, while surfaceChanged needs both.
                mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
            }
            if (mListener != null) {
                mListener.onSurfaceCreated();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged.....");
            QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged, format = " + format);

            // Stored before the check below, so the equality test uses the new surface size.
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            QihooLog.debug(CLASS_NAME, "mCallback", "mSurfaceWidth=" + width + ", mSurfaceHeight=" + height);
            QihooLog.debug(CLASS_NAME, "mCallback", "mVideoWidth=" + mVideoWidth + ", mVideoHeight="
                    + mVideoHeight);

            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // Example: with a 1280 by 720 video, a surface first reported as 1080 by 1920 is
                // skipped, and the display is attached only on a later surfaceChanged reporting
                // 1280 by 720, such as the one that follows setFixedSize.
                boolean isValidState = (mVideoWidth == mSurfaceWidth && mVideoHeight == mSurfaceHeight);
                // 必须满足2项检测
                // 1.每次surfaceChanged时 video、surface宽高都要一致
                // 2.播放库已经加载成功
                if (LibUtils.isLibraryLoaded() && isValidState) {
                    QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged, will call setDisplay!  holder"
                            + holder);
                    mMediaPlayer.setDisplay(holder);
                    // The flag is cleared before the state check, so it is used up once even if
                    // the player is no longer paused or prepared.
                    if (mNeedRestart) {
                        mNeedRestart = false;
                        try {
                            // 绑定成功后，如果是prepared或paused状态，调用start
                            if (mMediaPlayer.getState() == States.Paused || mMediaPlayer.getState() == States.Prepared) {
                                QihooLog.debug(CLASS_NAME, "mCallback",
                                        "surfaceChanged, will call mediaPlayer start!");
                                // Only a player that surfaceDestroyed paused is started again;
                                // one the user paused stays paused. mReceiver must already be set
                                // before the surface is recreated.
                                mReceiver.start();
                            }
                        } catch (IllegalStateException e) {
                            // A state error is logged and not rethrown, so the holder listener
                            // below is still notified.
                            QihooLog.error(CLASS_NAME, "mCallback", e);
                        }
                    }
                }
                // Notified whenever both video dimensions are known, even if the sizes differed
                // and no display was set.
                if (mListener != null) {
                    mListener.onSurfaceChanged();
                }
            } else {
                QihooLog.debug(CLASS_NAME, "mCallback", "mVideoWidth or mVideoHeight is 0 !");
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            QihooLog.debug(CLASS_NAME, "mCallback", "surfaceDestroyed......");
            mSurfaceWidth = 0;
            mSurfaceHeight = 0;
            // Without a holder, onVideoSizeChanged skips setFixedSize until surfaceCreated
            // supplies a new one.
            mSurfaceHolder = null;
            if (LibUtils.isLibraryLoaded()) {
                // In other states, such as Prepared or Paused, no pause happens but the display is
                // still detached.
                if (mMediaPlayer.getState() == States.Started) {
                    // Set only when pausing here, so the player is restarted when a surface with
                    // the matching size returns.
                    mNeedRestart = true;
                    QihooLog.debug(CLASS_NAME, "mCallback", "surfaceDestroyed, will call mediaPlayer pause!");
                    mReceiver.pause();
                }
                QihooLog.debug(CLASS_NAME, "mCallback", "surfaceDestroyed, will call C detachDisplay!");
                // Detached in any state while the library is loaded, so the player does not keep
                // the destroyed surface.
                mMediaPlayer.detachDisplay();
            }
            if (mListener != null) {
                mListener.onSurfaceDestroyed();
            }
        }
    };

    OnVideoSizeChangedListener mVideoSizeChangedListener = new OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(QMediaPlayer mp, int width, int height) {
            QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "......");
            mVideoWidth = width;
            mVideoHeight = height;
            // If either reported dimension is zero, both are replaced by the player's own
            // getVideoWidth and getVideoHeight.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
            }
            QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "Video size: " + mVideoWidth + "/" + mVideoHeight);
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                mSurfaceView.setVideoDimension(mVideoWidth, mVideoHeight);
            }
            // With no surface yet, surfaceCreated applies the stored size later.
            if (mVideoWidth != 0 && mVideoHeight != 0 && mSurfaceHolder != null) {
                QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "will call setFixedSize.");
                mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
            } else {
                if (mSurfaceHolder == null) {
                    QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "mSurfaceHolder is null");
                } else {
                    QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "mVideoWidth or mVideoHeight is 0.");
                }
            }
        }
    };

    public SurfaceManager(QihooSurfaceView surfaceView, QMediaPlayer mediaPlayer) {

        this.mSurfaceView = surfaceView;
        this.mMediaPlayer = mediaPlayer;

        // SurfaceHolder的格式设置为RGB_565
        this.mSurfaceView.getHolder().setFormat(PixelFormat.RGB_565);

        // Surface events can arrive from this point on, before setSurfaceCommandReceiver has been
        // called.
        this.mSurfaceView.getHolder().addCallback(mCallback);

        this.mSurfaceView.setFocusable(true);
        this.mSurfaceView.setFocusableInTouchMode(true);
        // Size updates from the player feed the size checks in the surface callback.
        this.mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);

    }

    /**
     * 设置播放、暂停指令监听
     * @param receiver
     */
    public void setSurfaceCommandReceiver(ISurfaceCommandReceiver receiver) {
        // The destroy and restart paths in the surface callback call this receiver without a null
        // check.
        this.mReceiver = receiver;
    }

    /**
     * 设置surfaceHolder的回调来监听
     * @param listener
     */
    public void setSurfaceHolderListener(ISurfaceHolderCallBackReceiver listener) {
        this.mListener = listener;
    }
}

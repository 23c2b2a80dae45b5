/*
 * Hosts a TexturePlayView inside a FrameLayout and drives a LiveCloudPlayer for one video URL.
 * open2 stores the URL. If the view is not attached it only raises needOpen, and
 * onAttachedToWindow opens it later; otherwise it builds the config once, starts stats, creates a
 * player and prepares it asynchronously. stop2 and onDetachedFromWindow release the player and
 * null it, so each open builds a new player. pause2 and start2 flip isPaused together with the
 * surface, and window visibility switches the player's background mode. onLayout and
 * adjustVideoSize size and center the texture view according to scaleMode once both the view size
 * and the video size are nonzero.
 */
package com.bralefen.video.player.bralefen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.OnLiveCloudCallback;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.view.TexturePlayView;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * As an ILiveCloudDisplay the view receives the player's handle in setHandle and forwards it to
 * the texture view.
 */
public class BralefenPlayView extends FrameLayout implements ILiveCloudDisplay {
    static final String TAG = BralefenPlayView.class.getSimpleName();


    TexturePlayView textureView = null;
    boolean isReady = false;
    boolean isOpened = false;
    private Context context;
    LiveCloudPlayer player;
    private LiveCloudConfig config;
    private String playUrl;
    boolean isPaused = false;
    /**
     * Set by the attach and detach callbacks; open2 reads it to choose between opening now and
     * deferring.
     */
    private AtomicBoolean isAttached = new AtomicBoolean(false);
    /**
     * True means a URL is waiting for attach; open2 clears it when it opens at once.
     */
    AtomicBoolean needOpen = new AtomicBoolean(true);
    private OnLiveCloudCallback callback = null;

    public BralefenPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textureView = new TexturePlayView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(params);
        addView(textureView);

    }

    public BralefenPlayView(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " onAttachedToWindow(),id = " + getPlayerId() + " isNeedOpen=" + needOpen.get() + " playUrl=" + playUrl);

        }
        isAttached.set(true);
        super.onAttachedToWindow();
        // With a pending URL the view opens it; otherwise it only creates an idle player. A view
        // opened while attached and then detached has needOpen false, so reattaching builds a
        // player without reopening playUrl.
        if (needOpen.get() && !TextUtils.isEmpty(playUrl)) {
            open2(playUrl);
        } else {
            initPlayer2();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " onDetachedFromWindow()");
        }

        isAttached.set(false);
        super.onDetachedFromWindow();
        if (null != player) {
            if (Logger.LOG_ENABLE) {
                Logger.e(TAG, hashCode() + " unInitPlayer(),id = " + getPlayerId());
            }
            // After release the player and callback are dropped, so the next initPlayer2 builds
            // both again; playUrl and config are kept.
            player.stop(0);
            player.release();
            player.setOnLiveCloudCallback(null);
            callback = null;
            player = null;
            isPaused = false;
            isOpened = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = fixedWidth;
        int height = fixedHeight;
        // The fixed size wins only when both values are positive; otherwise normal FrameLayout
        // measuring applies.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
         // Any value other than VISIBLE, including INVISIBLE and GONE, puts the player into
         // background mode.
         if (visibility == View.VISIBLE) {
             if (null != player) {
                 player.setInBackground(false);
             }
         } else {
             if (null != player) {
                 player.setInBackground(true);
             }
         }
    }


    private void initPlayer2() {
        // Does nothing while a player exists. The callback object survives stop2 and is reused,
        // but onDetachedFromWindow clears it.
        if (player == null) {
            if (Logger.LOG_ENABLE) {
                Logger.e(TAG, hashCode() + " initPlayer()");
            }

            player = new LiveCloudPlayer(getContext());
            if (Logger.LOG_ENABLE) {
                Logger.e(TAG, hashCode() + " initPlayer()1 " + (player == null) + " playId" + getPlayerId());
            }
            if (callback == null) {
                callback = new PlayViewCallback(this);
            }
            player.setOnLiveCloudCallback(callback);
            if (Logger.LOG_ENABLE) {
                Logger.e(TAG, hashCode() + " initPlayer()2");
            }
        }
    }

    public final void open2(final String path) {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " open() path = " + path + " ,time = 0" + ",id = " + getPlayerId());
        }

        if (!TextUtils.isEmpty(path)) {
            isPaused = false;
            // Any current player is released first, so the open below always works on a new
            // player.
            stop2();
            playUrl = path;
            startTime = 0;
            // When not attached, only the URL and the needOpen flag are recorded, and
            // onAttachedToWindow performs the open.
            if (!isAttached.get()) {
                playUrl = path;
                needOpen.set(true);
            } else {
                if (Logger.LOG_ENABLE) {
                    Logger.e(TAG, hashCode() + " real open() path = " + path + " ,time = 0" + ",id = " + getPlayerId());
                }
                needOpen.set(false);
                if (Logger.LOG_ENABLE) {
                    Logger.e(TAG, hashCode() + " initConfig(),id = " + getPlayerId());
                }
                // The config is built once per view. Its sid is an MD5 of the time plus a random
                // int, and sn is the first URL opened while attached; later opens reuse this
                // config unchanged, sn included.
                if (config == null) {
                    config = new LiveCloudConfig();
                    config.setCid("short_video_bralefen");
                    String uid = AppParams.get("uid");
                    config.setUid(uid);
                    config.setVer("V2.0");
                    String bid = AppParams.get("bid");
                    config.setBid(bid);
                    config.setMid(DeviceIDUtils.getIMEI2(context));
                    config.setNet(NetUtil.getNetworkTypeName(context));
                    String sid = "smallvideoplay_" + MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
                    config.setSid(sid);
                    config.setSn(playUrl);
                }

                // Repeated opens report their stats under the same sid, since the config is
                // reused.
                Stats.userStart(config.getSid(), config.getUid(), config.getCid(), config.getNet(), config.getSn());
                initPlayer2();
                isOpened = true;
                // The order is config, data source, display and then prepareAsync, on the player
                // initPlayer2 just built.
                player.setConfig(config);
                player.setDataSource(playUrl, 2);
                player.setDisplay(this);
                if (player != null) {
                    if (textureView != null) {
                        textureView.on_play();
                    }
                    if (Logger.LOG_ENABLE) {
                        Logger.e(TAG, hashCode() + " liveCloudPlayer.prepareAsync(),id = " + getPlayerId());
                    }
                    player.prepareAsync();
                }
                isPaused = false;
            }
        }
    }

    public final boolean start2() {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " start(),id = " + getPlayerId());
        }
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " isPause() = " + isPaused + ",id = " + getPlayerId());
        }
        // It only resumes after pause2 paused it; both paths return false.
        if (isPaused && player != null) {
            {
                if (Logger.LOG_ENABLE) {
                    Logger.e(TAG, hashCode() + " start(0),id = " + getPlayerId());
                }
                isPaused = false;
                if (textureView != null) {
                    textureView.resumeSurface();
                }
                player.start(0);
                return false;
            }
        }
        return false;
    }


    public final boolean pause2() {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " pause() = " + ",id = " + getPlayerId());
        }
        boolean result;
        // Works as a toggle: when open and playing it pauses and returns true; otherwise it
        // resumes the surface, calls start(0) and returns false, so two calls in a row pause and
        // then resume.
        if (isOpened && !isPaused && player != null) {
            {
                if (Logger.LOG_ENABLE) {
                    Logger.e(TAG, hashCode() + " pause() new,id = " + getPlayerId());
                }
                if (textureView != null) {
                    textureView.pauseSurface();
                }
                player.pause();
                isPaused = true;
                result = true;
            }
        } else {
            if (textureView != null) {
                textureView.resumeSurface();
            }
            if (player != null) {
                player.start(0);
            }
            isPaused = false;
            result = false;
        }
        return result;
    }


    public final synchronized void stop2() {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " stop(),id = " + getPlayerId());
        }
        // This local variable hides the startTime field and only times the stop for the log.
        long startTime = System.currentTimeMillis();
        if (config != null) {
            // The stats session is stopped whenever a config exists, even when there is no player.
            Stats.userStop(config.getSid());
        }
        if (player != null) {
            // config, playUrl and needOpen are left untouched here.
            isOpened = false;
            isPaused = false;
            player.stop(0);
            player.release();
            player.setOnLiveCloudCallback(null);
            player = null;
        }
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " stop() time = " + (System.currentTimeMillis() - startTime) + ",id = " + getPlayerId());
        }
    }
    private int fixedWidth;

    private int fixedHeight;

    private OnPlayStateListener stateListener;

    // 0 fits the video inside the view, 1 fills the view, 3 picks one of them from the video's shape
    private int scaleMode = 1;

    /**
     * These fields cache the last laid-out view size; a video size of 0 means it is not yet known.
     */
    int viewWidth = 0;

    int viewHeight = 0;

    int videoWidth = 0;

    int videoHeight = 0;

    OnVideoSizeListener sizeListener = null;
    int startTime;

    public final void setScaleModeAuto() {
        scaleMode = 3;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The video is resized only when the view size changed and the video size is known.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                adjustVideoSize();
            }
        }
    }

    final void adjustVideoSize() {
        // If any size is still zero the texture view keeps its current layout.
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0
                || videoHeight == 0) {
            return;
        }
        int width = viewWidth;
        int height = viewHeight;
        // w is the scale that fills the width and h the scale that fills the height.
        float w = (float) width / videoWidth;
        float h = (float) height / videoHeight;
        int scaleMode = this.scaleMode;
        if (this.scaleMode == 3) {
            // For example, 1280x720 gives 560/720, about 0.78, and so fill; 640x600 gives 40/600,
            // about 0.07, and so fit.
            float deltaWH = Math.abs(videoHeight - videoWidth);
            deltaWH = 1.0f * deltaWH
                    / Math.min(videoHeight, videoWidth);
            // nearly square videos are fitted, the others fill the view
            if (deltaWH < 0.20f) {
                scaleMode = 0;
            } else {
                scaleMode = 1;
            }
        }

        // h ends up as the scale applied to both video dimensions, 0 keeps the view size
        if (w >= h) {
            switch (scaleMode) {
                case 0:
                    break;
                case 1:
                    h = w;
                    break;
                default:
                    h = 0;
                    break;
            }
        } else if (w < h) {
            // For example, a 1080x1920 view with 1280x720 video gives w 0.84375 and h about 2.667.
            // Fill keeps h, giving 3413x1920; fit takes w, giving 1080x607.
            switch (scaleMode) {
                case 0:
                    h = w;
                    break;
                case 1:
                    break;
                default:
                    h = 0;
                    break;
            }
        } else {
            h = 0;
        }
        if (h != 0) {
            width = (int) (videoWidth * h);
            height = (int) (videoHeight * h);
        }

        FrameLayout.LayoutParams lp = new LayoutParams(width, height);
        if (width != viewWidth) {
            // When filling, the margin is negative, for example (1080 - 3413) / 2 = -1166, so the
            // oversized view is centered and cropped equally on both sides.
            int m = (viewWidth - width) / 2;
            lp.setMargins(m, 0, m, 0);
        }
        if (height != viewHeight) {
            int m = (viewHeight - height) / 2;
            // The start and end margins set just above are read back, so this call changes only
            // the top and bottom.
            lp.setMargins(lp.getMarginStart(), m, lp.getMarginEnd(), m);
        }
        if (textureView != null) {
            textureView.setLayoutParams(lp);
        }
    }

    @Override
    public void setHandle(int playerId) {
        if (Logger.LOG_ENABLE) {
            Logger.e(TAG, hashCode() + " setHandle() playerId = " + playerId
                    + ",liveCloudPlayer.getPlayerId() = "
                    + getPlayerId());
        }
        // The playerId argument is only logged; the id passed on is read from the current player.
        if (textureView != null && player != null) {
            textureView.setHandle(player.getPlayerId());
        }
    }

    @Override
    public void stopRender() {


    }

    @Override
    public void startRender() {

    }


    public final int getPlayerId() {
        // These getters return 0 while there is no player, for example after stop2 or detach.
        return player == null ? 0 : player.getPlayerId();
    }

    public final int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public final int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public final void setSizeListener(OnVideoSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public final void setStateListener(OnPlayStateListener listener) {
        this.stateListener = listener;
    }

}

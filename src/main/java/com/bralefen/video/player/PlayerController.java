/*
 * Drives one player view for a screen, moving it to whichever page plays. setUrl opens an address,
 * and pause, resume and togglePlay report the result through setState into the bound page's
 * playInfo. togglePlay also sets that page's controlsVisible. stop forgets the address, and
 * release also detaches the view and clears the handler.
 */
package com.bralefen.video.player;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.video.player.bralefen.BralefenPlayView;
import com.bralefen.video.player.bralefen.OnPlayStateListener;

/**
 * The one player of a PlayerActivity: a BralefenPlayView that moves to whichever page plays.
 * It opens the page's address, pauses and resumes with the screen, and tells the page's play
 * state (playInfo) and control visibility.
 */
public class PlayerController implements PlaybackSurface {

    /**
     * Values written to playInfo: idle before an address opens or after stop, opening while one
     * opens or plays again, and paused after pause2 succeeds.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_PAUSED = 2;

    final BralefenPlayView player;
    private Handler handler;
    /**
     * The address open in the player; null after stop, so the same address can open again.
     */
    private String url;
    private int videoWidth;
    private int videoHeight;
    private ObservableInt playInfo;
    private ObservableBoolean controlsVisible;

    public PlayerController(Activity activity, ViewGroup root, OnPlayStateListener listener) {
        player = new BralefenPlayView(activity);
        player.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.setScaleModeAuto();
        player.setStateListener(listener);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final View getView() {
        return player;
    }

    public final PlaybackSurface getSurface() {
        return this;
    }

    public final void bindVisibility(ObservableBoolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public final void setPlayInfo(ObservableInt playInfo) {
        this.playInfo = playInfo;
        // A page bound while an address is open shows as opening; otherwise it shows as idle.
        setState(TextUtils.isEmpty(url) ? STATE_IDLE : STATE_OPENING);
    }

    /** Opens the address unless it is the one already open. */
    public final void setUrl(String url) {
        // Skipping the open address keeps a repeat call, such as a fetched play address equal to
        // the list's, from restarting the video.
        if (TextUtils.isEmpty(url) || url.equals(this.url)) {
            return;
        }
        this.url = url;
        player.open2(url);
        setState(STATE_OPENING);
    }

    public final void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public final int getDuration() {
        return player.getDuration();
    }

    public final int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public final void resume() {
        player.start2();
        // start2 runs even without an address, but the page only shows as opening when there is
        // one.
        if (!TextUtils.isEmpty(url)) {
            setState(STATE_OPENING);
        }
    }

    public final void pause() {
        // The state changes only when pause2 reports that it paused.
        if (!TextUtils.isEmpty(url) && player.pause2()) {
            setState(STATE_PAUSED);
        }
    }

    public final void stop() {
        player.stop2();
        url = null;
        setState(STATE_IDLE);
    }

    public final void release() {
        stop();
        // Detached from whichever page holds it.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (handler != null) {
            // Drops everything still queued on the handler given to setHandler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean togglePlay() {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // true from pause2 means paused and false is taken as playing again; controls stay shown
        // while paused and are hidden while playing.
        boolean paused = player.pause2();
        setState(paused ? STATE_PAUSED : STATE_OPENING);
        if (controlsVisible != null) {
            controlsVisible.set(paused);
        }
        return paused;
    }

    private void setState(int state) {
        // Until setPlayInfo binds a page, states are dropped.
        if (playInfo != null) {
            playInfo.set(state);
        }
    }
}

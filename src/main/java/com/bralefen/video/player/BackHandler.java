package com.bralefen.video.player;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Back handling of the page last created: activeInstance is that page's handler, pending
 * a Back press it has not handled yet; clear() drops them when another page takes the player.
 */
final class BackHandler {

    static BackHandler activeInstance;
    static final AtomicBoolean pending = new AtomicBoolean(false);

    private Activity activity;
    private PlayerFragment fragment;

    BackHandler(Activity activity, PlayerFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        activeInstance = this;
    }

    static void clear() {
        activeInstance = null;
        pending.set(false);
    }

    void release() {
        activity = null;
        fragment = null;
        pending.set(false);
    }
}

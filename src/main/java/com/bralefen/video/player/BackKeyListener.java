/*
 * Back key presses on a page's view are marked pending while the key is down, and the page decides
 * on the release.
 */
package com.bralefen.video.player;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back pressed on a page's view goes first to the page.
 */
final class BackKeyListener implements View.OnKeyListener {
    private final PlayerFragment fragment;

    BackKeyListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The down press only marks Back as pending and returns false, so the event carries on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            BackHandler.pending.set(true);
            return false;
        }
        BackHandler.pending.set(false);
        // Any other action clears the mark, and the page's answer says whether Back is consumed.
        return fragment.handleBackPressed();
    }
}

/*
 * Hides the search keyboard when a song preview starts on the main screen.
 */
package com.bralefen.camera.activity;

import com.bralefen.camera.adapter.MusicPlayListener;
import com.bralefen.camera.model.MusicItemBean;

/** A preview starting closes the keyboard of the search box. */
final class MainMusicPlayListener implements MusicPlayListener {
    private final CameraMusicMainActivity activity;

    MainMusicPlayListener(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay(MusicItemBean item, boolean playing) {
        // The adapter also reports stops, and failed starts, with playing false. Only a real start
        // closes the keyboard.
        if (playing) {
            activity.hideKeyboard();
        }
    }
}

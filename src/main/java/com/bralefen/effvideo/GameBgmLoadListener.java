/*
 * Plays the game's background track on a loop once SoundPool has finished loading it.
 */
package com.bralefen.effvideo;

import android.media.SoundPool;

import com.bralefen.utils.SoundPoolUtils;

/**
 * Starts the game's background track once it is loaded.
 */
final class GameBgmLoadListener implements SoundPool.OnLoadCompleteListener {
    private final LocalVideoFragment fragment;
    private final String bgmPath;

    GameBgmLoadListener(LocalVideoFragment fragment, String bgmPath) {
        this.fragment = fragment;
        this.bgmPath = bgmPath;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 is SoundPool's success code. The track does not start if loading failed or the
        // camera fragment was paused in the meantime.
        if (status == 0 && !fragment.paused) {
            SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).play(bgmPath, true);
        }
    }
}

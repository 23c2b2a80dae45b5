package com.bralefen.camera.activity;

import com.bralefen.camera.adapter.MusicSelectListener;
import com.bralefen.camera.model.MusicItemBean;

/** Using a song closes the keyboard of the search box. */
final class MainMusicSelectListener implements MusicSelectListener {
    private final CameraMusicMainActivity activity;

    MainMusicSelectListener(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(MusicItemBean item) {
        activity.hideKeyboard();
    }
}

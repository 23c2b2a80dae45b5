package com.bralefen.camera.adapter;

import com.bralefen.camera.model.MusicItemBean;

/** Told when a song of the list starts (playing true) or stops its preview. */
public interface MusicPlayListener {
    void onPlay(MusicItemBean item, boolean playing);
}

package com.bralefen.camera.adapter;

import com.bralefen.camera.model.MusicItemBean;

/** Told when a song of the history row is tapped. */
public interface MusicHistoryListener {
    void onHistoryClick(MusicItemBean item);
}

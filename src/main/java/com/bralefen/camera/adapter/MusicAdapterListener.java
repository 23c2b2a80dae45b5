package com.bralefen.camera.adapter;

import com.bralefen.camera.model.MusicItemBean;

/**
 * Told by the music list when a song is ready for use (downloaded to path) and when a category is
 * tapped.
 */
public interface MusicAdapterListener {
    void onMusicSelected(MusicItemBean item, String path);

    void onCateClick(String cateId, String cateName);
}

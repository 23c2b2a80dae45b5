package com.bralefen.camera.adapter;

import com.bralefen.camera.model.MusicItemBean;

/** Told when the user asks to use a song (before it is downloaded). */
public interface MusicSelectListener {
    void onSelect(MusicItemBean item);
}

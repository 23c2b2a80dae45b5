package com.bralefen.camera.adapter;

/** Told when a category cell is tapped. */
public interface MusicCateListener {
    void onCateClick(String cateId, String cateName);
}

package com.bralefen.camera.adapter;

import com.bralefen.camera.model.MusicItemBean;

/** Told when the download of a song starts and when it ends (path null when it failed). */
public interface MusicDownloadListener {
    void onDownloadStart(MusicItemBean item);

    void onDownloadEnd(MusicItemBean item, String path);
}

package com.bralefen.res.face;

/**
 * Told how a ResourceDownloader download ended.
 */
public interface DownloadListener {
    void onSuccess(String path);

    void onFailed();
}

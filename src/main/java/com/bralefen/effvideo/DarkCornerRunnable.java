package com.bralefen.effvideo;

import android.graphics.BitmapFactory;

/**
 * Loads the dark-corner (vignette) image of the ratio on the render thread.
 */
final class DarkCornerRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final String path;

    DarkCornerRunnable(LocalVideoFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        fragment.previewBitmap = BitmapFactory.decodeFile(path);
    }
}

package com.bralefen.camera.activity;

import com.bumptech.glide.Glide;

/**
 * The part of the cache cleanup that must not run on the main thread: the image loader's disk
 * cache.
 */
final class ClearCacheTask implements Runnable {
    private final CameraSettingActivity activity;

    ClearCacheTask(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Glide.get(activity.getApplicationContext()).clearDiskCache();
    }
}

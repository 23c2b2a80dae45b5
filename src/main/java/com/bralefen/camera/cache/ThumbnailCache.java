/*
 * A process-wide memory cache of bitmaps by string key, bounded by total bitmap bytes.
 */
package com.bralefen.camera.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails of the camera's stickers and filters in memory.
 */
public final class ThumbnailCache {
    /**
     * Capacity counts bytes because sizeOf returns getByteCount: a 1080x1080 ARGB_8888 bitmap
     * (4,665,600 bytes) exceeds 4,194,304 and is evicted at once.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ThumbnailCache() {
    }

    public static Bitmap get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        CACHE.put(key, bitmap);
    }

    public static void clear() {
        CACHE.evictAll();
    }
}

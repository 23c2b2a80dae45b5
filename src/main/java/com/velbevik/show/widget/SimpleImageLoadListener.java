package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * An image cache listener told by image id: a loaded bitmap arrives in onLoadComplete, a failed
 * load in onLoadError. Both do nothing unless overridden.
 */
public class SimpleImageLoadListener extends ImageCacheListener {

    /** The error code onLoadError gets when the image could not be fetched or decoded. */
    public static final int ERROR_LOAD = -1;

    /**
     * @param fromCache whether the bitmap was already in memory (the cache hands those back
     *            directly, so listeners only see fetched ones)
     */
    public void onLoadComplete(String id, ImageInfo info, Bitmap bitmap, boolean fromCache) {
    }

    public void onLoadError(String id, ImageInfo info, int error) {
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bmp) {
        onLoadComplete(imageInfo == null ? null : imageInfo.getId(), imageInfo, bmp, false);
    }

    @Override
    public void onError(Throwable throwable, ImageInfo imageInfo) {
        onLoadError(imageInfo == null ? null : imageInfo.getId(), imageInfo, ERROR_LOAD);
    }
}

/*
 * Puts a bitmap loaded through the image cache into the layout's defaultThumb once the load
 * succeeds; no failure callback is overridden here.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class FullScreenVideoImageCacheListener extends ImageCacheListener {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoImageCacheListener(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        videoLayout.defaultThumb.setImageBitmap(bitmap);
    }
}

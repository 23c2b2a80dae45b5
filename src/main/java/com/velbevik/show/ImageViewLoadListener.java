/*
 * Puts a cached thumbnail into a grid cell's image view, skipping it if the cell's tag no longer
 * matches the loaded URL.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ImageViewLoadListener extends ImageCacheListener {
    final FrameDownloadedActivity.DownloadedGridAdapter adapter;
    private final ImageView imageView;

    ImageViewLoadListener(FrameDownloadedActivity.DownloadedGridAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        // Grid views are reused, so the tag check keeps a late load from painting another
        // template's cell.
        if (imageView != null && imageView.getTag() != null
                && ((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

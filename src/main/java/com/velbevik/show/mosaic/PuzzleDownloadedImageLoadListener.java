/*
 * Image-cache callback that puts a loaded bitmap into a grid cell's ImageView only when the view
 * still shows that image's URL.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class PuzzleDownloadedImageLoadListener extends ImageCacheListener {
    PuzzleDownloadedImageLoadListener(com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter gridAdapter, ImageView view) {
        adapter = gridAdapter;
        imageView = view;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        // If the view has been rebound to another URL since the request, its tag no longer equals
        // this image's URL, and the late bitmap is dropped instead of replacing the newer image.
        if (imageView != null && imageView.getTag() != null && ((String) imageView.getTag()).equals(imageInfo.getImageUrl()))
            imageView.setImageBitmap(bitmap);
    }

    final com.velbevik.show.mosaic.PuzzleDownloadedActivity.TemplateGridAdapter adapter;
    private final ImageView imageView;
}

/*
 * Grid-cell image-cache callback that sets the loaded bitmap as the cell's image, but only while
 * the cell's tag still equals the loaded URL.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ImageSetListener extends ImageCacheListener {

    /*package*/ final WordDownloadedActivity.WordTemplateGridAdapter adapter;
    private final ImageView imageView;

    /*package*/ ImageSetListener(WordDownloadedActivity.WordTemplateGridAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        if (imageView != null && imageView.getTag() != null) {
            if (((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
                // Unlike the preview listeners, this does not touch any loading spinner, and it
                // leaves a mismatched or untagged cell unchanged.
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}

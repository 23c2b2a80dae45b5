/*
 * Image cache callback for one grid thumbnail; the ImageView's tag is compared with the loaded
 * image's URL, so a bitmap that arrives after the cell was reused for another item is dropped.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * Shows a loaded frame thumbnail, unless the grid cell was reused for another item meanwhile.
 */
class FrameItemThumbListener extends ImageCacheListener {
    final FrameTemplateActivity.FrameItemAdapter adapter;
    private final ImageView view;

    FrameItemThumbListener(FrameTemplateActivity.FrameItemAdapter adapter, ImageView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onSuccess(ImageInfo info, Bitmap bitmap) {
        // A null view or a null tag also drops the result.
        if (view == null || view.getTag() == null || !view.getTag().equals(info.getImageUrl())) {
            return;
        }
        view.setImageBitmap(bitmap);
    }
}

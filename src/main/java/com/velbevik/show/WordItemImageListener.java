/*
 * Image-cache callback for a word-item adapter row. It sets the loaded bitmap as the ImageView's
 * image, but only when the view exists and its tag equals the loaded image's URL.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * WordItemAdapter 图片加载监听器
 */
class WordItemImageListener extends ImageCacheListener {
    final WordTemplateActivity.WordItemAdapter adapter;
    private final ImageView view;

    WordItemImageListener(WordTemplateActivity.WordItemAdapter wordItemAdapter, ImageView imageView) {
        super();
        this.adapter = wordItemAdapter;
        this.view = imageView;
    }

    @Override
    public void onSuccess(ImageInfo info, Bitmap bitmap) {
        if (view == null) {
            return;
        }
        // A null or different tag means the row now shows another item, so the bitmap is ignored.
        if (view.getTag() == null
                || !((String) view.getTag()).equals(info
                .getImageUrl())) {
            return;
        }
        view.setImageBitmap(bitmap);
    }
}

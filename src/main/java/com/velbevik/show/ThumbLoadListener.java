/*
 * Image-cache callback for a thumbnail. On success it sets the bitmap as the tagged ImageView's
 * background, then stops the loading animation on cacheImageView and hides the overlay frame.
 * Unlike PreviewLoadListener, it does not notify the model.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * 缩略图加载监听器
 *
 */
class ThumbLoadListener extends ImageCacheListener {
    final WordTemplateActivity.WordTemplateFragment outer;
    private final ImageView imageView;
    private final ImageView cacheImageView;
    private final FrameLayout frameLayout;

    ThumbLoadListener(WordTemplateActivity.WordTemplateFragment wordTemplateFragment,
                      ImageView imageView,
                      ImageView cacheImageView,
                      FrameLayout frameLayout) {
        this.outer = wordTemplateFragment;
        this.imageView = imageView;
        this.cacheImageView = cacheImageView;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onSuccess(ImageInfo info, Bitmap bitmap) {
        if (imageView != null) {
            // The tag holds the URL the view currently expects. A mismatch means the view was
            // rebound, so the stale bitmap is dropped.
            if(imageView.getTag() != null && ((String)imageView.getTag()).equals(info.getImageUrl())){
                // Clearing the foreground image lets the background drawable show.
                imageView.setImageBitmap(null);
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
        cacheImageView.clearAnimation();
        frameLayout.setVisibility(View.GONE);
    }

}

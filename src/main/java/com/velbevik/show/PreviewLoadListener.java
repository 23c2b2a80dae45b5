/*
 * Image-cache callback for a preview. On success it shows the bitmap as the target ImageView's
 * background and reports it to the fragment's model. It then stops the loading animation and hides
 * the loading overlay.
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
 * Handling loading preview listener
 */
class PreviewLoadListener extends ImageCacheListener {
    private final ImageView imageView;
    private final ImageView cacheImageView;
    private final FrameLayout frameLayout;
    final WordTemplateActivity.WordTemplateFragment outer;

    PreviewLoadListener(WordTemplateActivity.WordTemplateFragment wordTemplateFragment,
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
            // The tag check skips a view that has since been bound to a different URL, so a late
            // result does not overwrite it, and the model is not notified either.
            if(imageView.getTag() != null 
                    && ((String)imageView.getTag()).equals(info.getImageUrl())){
                imageView.setImageBitmap(null);
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                outer.model.onSuccess(outer.model, bitmap);
            }
        }
        // Overlay cleanup runs whether or not the bitmap was applied.
        cacheImageView.clearAnimation();
        frameLayout.setVisibility(View.GONE);
    }

}

/*
 * Works like ImageLoadedListener, but when the bitmap is applied, it also hands the bitmap to the
 * page template's notifyListener, passing the template itself as the first argument.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ImageLoadedWithBackgroundListener extends ImageCacheListener {

    /*package*/ final WordDownloadedActivity.PreviewFragment holder;
    private final ImageView imageView;
    private final ImageView loadingView;
    private final FrameLayout loadingLayout;

    /*package*/ ImageLoadedWithBackgroundListener(WordDownloadedActivity.PreviewFragment holder, ImageView imageView, ImageView loadingView,
                                                  FrameLayout loadingLayout) {
        this.holder = holder;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.loadingLayout = loadingLayout;
    }

    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        if (imageView != null && imageView.getTag() != null) {
            if (((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
                imageView.setImageBitmap(null);
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                // Runs only on a tag match, so the template is notified only for the image
                // actually shown.
                holder.template.notifyListener(holder.template, bitmap);
            }
        }

        // Sits outside the tag check: the spinner is stopped and hidden even when the result is
        // dropped.
        loadingView.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }
}

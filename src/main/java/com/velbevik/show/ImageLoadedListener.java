/*
 * Image-cache callback for a preview page. On success it shows the bitmap only if the image view
 * still expects that URL, and it always stops and hides the loading spinner.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class ImageLoadedListener extends ImageCacheListener {

    /*package*/ final WordDownloadedActivity.PreviewFragment holder;
    private final ImageView imageView;
    private final ImageView loadingView;
    private final FrameLayout loadingLayout;

    /*package*/ ImageLoadedListener(WordDownloadedActivity.PreviewFragment holder, ImageView imageView, ImageView loadingView,
                                    FrameLayout loadingLayout) {
        this.holder = holder;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.loadingLayout = loadingLayout;
    }

    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        if (imageView != null && imageView.getTag() != null) {
            // The view's tag holds the URL it currently expects, so a late result for an older URL
            // cannot overwrite a newer image.
            if (((String) imageView.getTag()).equals(imageInfo.getImageUrl())) {
                // The bitmap goes on as the background, so the foreground image is cleared first
                // to stop it covering the bitmap.
                imageView.setImageBitmap(null);
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        loadingView.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }
}

package com.velbevik.show;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * The small thumbnail of a downloaded frame's preview page: shown while the page still shows that
 * frame; the spinner stops either way.
 */
class FrameThumbLoadListener extends ImageCacheListener {
    final FrameDownloadedActivity.PreviewFragment holder;
    private final ImageView imageView;
    private final ImageView placeholder;
    private final FrameLayout layout;

    FrameThumbLoadListener(FrameDownloadedActivity.PreviewFragment holder, ImageView imageView, ImageView placeholder, FrameLayout layout) {
        this.holder = holder;
        this.imageView = imageView;
        this.placeholder = placeholder;
        this.layout = layout;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        if (imageView != null
                && imageView.getTag() != null
                && ((String) imageView.getTag()).equals(imageInfo
                .getImageUrl())) {
            // The image is cleared and the bitmap becomes the background.
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // The placeholder animation stops and the loading layout hides on every success, even when
        // the tag no longer matches.
        placeholder.clearAnimation();
        layout.setVisibility(View.GONE);
    }
}

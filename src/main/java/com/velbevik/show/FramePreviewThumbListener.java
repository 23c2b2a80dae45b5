/*
 * Image cache callback for a preview page's thumbnail in the frame store; the bitmap is drawn only
 * when the view's tag still equals the fragment's bigThumbUrl, so a page rebound to a different
 * item is left alone.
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
 * Shows a loaded preview image on its page (if the page still shows that item) and hides the
 * page's loading spinner.
 */
class FramePreviewThumbListener extends ImageCacheListener {
    final FrameTemplateActivity.PreviewFragment fragment;
    private final ImageView imageView;
    private final ImageView loadingImage;
    private final FrameLayout loadingLayout;

    FramePreviewThumbListener(FrameTemplateActivity.PreviewFragment fragment, ImageView imageView, ImageView loadingImage,
            FrameLayout loadingLayout) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.loadingImage = loadingImage;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onSuccess(ImageInfo info, Bitmap bitmap) {
        if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(fragment.bigThumbUrl)) {
            // The foreground image is cleared so only the new background drawable shows the
            // bitmap.
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // These two steps run on every success, matched or not, so the loading spinner always ends
        // once the image has loaded.
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }
}

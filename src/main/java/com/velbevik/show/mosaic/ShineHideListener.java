package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * The thumbnail of a preview page arrived (off Wi-Fi only the thumbnail is fetched): it is shown and the spinner stops. A failed load only stops the spinner.
 */
class ShineHideListener extends ImageCacheListener {

    final PuzzleTemplateActivity.TemplatePreviewFragment fragment;

    private final ImageView imageView;

    private final ImageView loadingImage;

    private final FrameLayout loadingLayout;

    ShineHideListener(PuzzleTemplateActivity.TemplatePreviewFragment fragment, ImageView imageView,
            ImageView loadingImage, FrameLayout loadingLayout) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.loadingImage = loadingImage;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        imageView.setImageBitmap(null);
        imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
        stopLoading();
    }

    @Override
    public void onError(Throwable throwable, ImageInfo imageInfo) {
        stopLoading();
    }

    private void stopLoading() {
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }
}

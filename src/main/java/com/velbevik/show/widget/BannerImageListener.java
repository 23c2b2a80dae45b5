package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

/**
 * A banner image arrived: it is shown if the page still shows that banner (its tag is the url).
 */
class BannerImageListener extends ImageCacheListener {

    final CollegeBannerView banner;

    private final ImageView bannerView;

    BannerImageListener(CollegeBannerView cbanner, ImageView imageView) {
        this.banner = cbanner;
        this.bannerView = imageView;
    }

    @Override
    public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
        if (bitmap != null && imageInfo != null && imageInfo.getImageUrl() != null
                && imageInfo.getImageUrl().equals(bannerView.getTag())) {
            bannerView.setImageBitmap(bitmap);
        }
    }
}

package com.media.engine.effects.huajiao.mediatools.image;

import android.graphics.Bitmap;

/**
 * One decoded sticker image.
 */
public class MTImageManager$MTImageInfo {
    public String mUrl;
    public Bitmap mBitmap;

    public MTImageManager$MTImageInfo(String url, Bitmap bitmap) {
        mUrl = url;
        mBitmap = bitmap;
    }
}

package com.qihoo.videoeditor.data;

import android.graphics.Bitmap;

/**
 * The sticker edit: which sticker, its picture at video size, and whether it is a text sticker.
 */
public class StickerActionData {
    private final String mStickerId;
    private final Bitmap mStickerBitmap;
    private final boolean mIsStickerText;

    public StickerActionData(String stickerId, Bitmap stickerBitmap, boolean isStickerText) {
        mStickerId = stickerId;
        mStickerBitmap = stickerBitmap;
        mIsStickerText = isStickerText;
    }

    public String getStickerId() {
        return mStickerId;
    }

    public Bitmap getStickerBitmap() {
        return mStickerBitmap;
    }

    public boolean isStickerText() {
        return mIsStickerText;
    }
}

package com.qihoo.videoeditor.events;

import android.graphics.Bitmap;

/**
 * The sticker to show over the video: its id and picture (null for none); a text sticker also
 * carries its text, the text's maximum length and where it sits.
 */
public class StickerPostEvent {
    private final String mStickerId;
    private final Bitmap mBitmap;
    private final boolean mIsText;
    private final String mText;
    private final int mMaxLength;
    private final int mGravity;

    public StickerPostEvent(String stickerId, Bitmap bitmap) {
        mStickerId = stickerId;
        mBitmap = bitmap;
        mIsText = false;
        mText = null;
        mMaxLength = 0;
        mGravity = 0;
    }

    public StickerPostEvent(String stickerId, Bitmap bitmap, String text, int maxLength, int gravity) {
        mStickerId = stickerId;
        mBitmap = bitmap;
        mIsText = true;
        mText = text;
        mMaxLength = maxLength;
        mGravity = gravity;
    }

    public String getStickerId() {
        return mStickerId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public boolean isText() {
        return mIsText;
    }

    public String getText() {
        return mText;
    }

    public int getGravity() {
        return mGravity;
    }
}

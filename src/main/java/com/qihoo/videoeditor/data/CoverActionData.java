/*
 * Mutable holder for the chosen cover bitmap, a bitmap index and a text index, and whether the
 * bitmap is a custom one.
 */
package com.qihoo.videoeditor.data;

import android.graphics.Bitmap;

public class CoverActionData {
    private Bitmap mCoverBitmap;

    /**
     * Both indexes default to 0 until set.
     */
    private int mBitmapIndex;

    private int mTextIndex;

    /**
     * false until a caller marks the bitmap as custom.
     */
    private boolean mIsCustomBitmap = false;

    public CoverActionData() {

    }

    public void setCoverBitmap(Bitmap bitmap) {
        mCoverBitmap = bitmap;
    }

    public void setBitmapIndex(int index) {
        mBitmapIndex = index;
    }

    public void setTextIndex(int index) {
        mTextIndex = index;
    }

    public int getBitmapIndex() {
        return mBitmapIndex;
    }

    public int getTextIndex() {
        return mTextIndex;
    }

    public void setIsCustomBitmap(boolean isCustom) {
        mIsCustomBitmap = isCustom;
    }

    public boolean isCustomBitmap() {
        return mIsCustomBitmap;
    }

    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }

}

/*
 * Plain holder for a frame's resource id, type and bitmap.
 */
package com.qihoo.videoeditor.data;

import android.graphics.Bitmap;

public class FrameViewDataItem {
    public int mResId;
    public int mType;
    public Bitmap mImage;
}

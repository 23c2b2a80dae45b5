/*
 * Plain holder for a single cover image bitmap.
 */
package com.qihoo.videoeditor.data;

import android.graphics.Bitmap;

public class CoverImageDataItem {
    public Bitmap mImage;
}

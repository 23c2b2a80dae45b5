package com.qihoo.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures sub-sampled, so big photos fit in memory.
 */
public class LowMemoryBitmapUtils {

    /** Decodes the file keeping every sampleSize-th pixel in each direction; null when unreadable. */
    public static Bitmap decodeFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }
}

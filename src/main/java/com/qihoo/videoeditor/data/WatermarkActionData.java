package com.qihoo.videoeditor.data;

import android.graphics.Bitmap;

/**
 * The watermark edit: the picture laid over the composed video.
 */
public class WatermarkActionData {
    private final Bitmap mWatermarkBitmap;

    public WatermarkActionData(Bitmap watermarkBitmap) {
        mWatermarkBitmap = watermarkBitmap;
    }

    public Bitmap getWatermarkBitmap() {
        return mWatermarkBitmap;
    }
}

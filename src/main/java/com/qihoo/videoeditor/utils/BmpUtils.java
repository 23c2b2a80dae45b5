/*
 * Lays out a view off screen at an exact size and paints it into a new ARGB_8888 bitmap.
 */
package com.qihoo.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a bitmap of the given size.
 */
public class BmpUtils {

    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        // Exact specs force the view to the bitmap's size, and layout at the origin makes it fill
        // the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

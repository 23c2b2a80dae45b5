package com.qihoo.videoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * Cover pictures: lay the cover text view over the frame, and scale a picture.
 */
public class CoverUtils {

    /**
     * Draws the sticker view on a copy of the frame at its place; the view is measured on the
     * preview, so its place and size are divided by scale (preview width / video width).
     */
    public static Bitmap getBitmap(Bitmap frame, View sticker, float scale) {
        Bitmap result = frame.copy(Bitmap.Config.ARGB_8888, true);
        if (sticker == null || scale <= 0) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        canvas.save();
        canvas.translate(sticker.getLeft() / scale, sticker.getTop() / scale);
        canvas.scale(1 / scale, 1 / scale);
        sticker.draw(canvas);
        canvas.restore();
        return result;
    }

    /** Scales the picture to the new width and height. */
    public static Bitmap zoomImage(Bitmap image, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) (newWidth / image.getWidth()), (float) (newHeight / image.getHeight()));
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}

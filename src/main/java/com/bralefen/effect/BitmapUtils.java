/*
 * Turns a bitmap into a GL texture; the caller must have a current GL context on this thread.
 */
package com.bralefen.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Bitmaps to GL textures.
 */
public class BitmapUtils {

    /** Uploads the bitmap as a new linear-filtered, edge-clamped 2D texture and returns its id. */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        // Asks GL for one new texture name, written into textures[0].
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap's pixels at its own size. GL keeps its own copy, so the caller may
        // recycle the bitmap afterwards.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }
}

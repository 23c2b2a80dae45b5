/*
 * Builds an OpenGL ES texture from an image file path. It generates a texture name, decodes the
 * file to a Bitmap and uploads it as level 0 with nearest-neighbour filtering. It returns the name
 * and leaves the texture bound to GL_TEXTURE_2D, so it needs a current GL context on the calling
 * thread.
 */
package com.media.engine.effects.huajiao.mediatools.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * 辅助工具类
 */
public class ToolsUtil {
    public static int loadTexture(String path) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                // Frees the generated name before throwing, so a failed decode leaves no empty
                // texture behind.
                GLES20.glDeleteTextures(1, textures, 0);
                throw new RuntimeException("failed to load texture");
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            //加载到纹理
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        if (textures[0] == 0) {
            throw new RuntimeException("failed to load texture");
        }
        return textures[0];
    }
}

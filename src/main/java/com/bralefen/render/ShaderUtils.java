/*
 * Reads a shader source stream fully into a UTF-8 string. readRawShader opens a raw resource and
 * hands it to readShader, which closes the stream even when reading fails.
 */
package com.bralefen.render;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads GLSL shader sources.
 */
public final class ShaderUtils {
    private ShaderUtils() {
    }

    public static String readShader(InputStream is) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read reports the end of the stream.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    public static String readRawShader(Context context, int rawId) throws Exception {
        return readShader(context.getResources().openRawResource(rawId));
    }
}

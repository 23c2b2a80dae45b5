/*
 * Draws a dimmed full-surface texture, then cycles through logo frames drawn as a blended quad.
 * The shader program and the logo textures are made on the first draw, so setSize and loadLogo
 * must come before it, on the GL thread. A loadLogo call after that first draw changes the
 * position but loads no new frames.
 */
package com.bralefen.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.bralefen.gles.filter.TextureProgram;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a background texture, dimmed, with an animated logo on top: the frames prefix0.png,
 * prefix1.png ... (as many as exist), one frame per draw, at (x, y) pixels from the top left of a
 * surface of setSize.
 */
public class LogoShader {
    /**
     * Scales only the colour channels by uAlpha and keeps the texel's alpha; an alpha of 128
     * darkens RGB to about 0.5 of its value.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform float uAlpha;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
            + "    gl_FragColor = vec4(c.rgb * uAlpha, c.a);\n"
            + "}\n";
    private static final float[] FULL = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * The v coordinates are swapped so that the bitmap's first row, which sits at t = 0 after
     * upload, shows at the top of the logo quad.
     */
    private static final float[] TEX_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int mWidth;
    private int mHeight;
    private int mLogoX;
    private int mLogoY;
    private String mLogoPrefix;
    /**
     * Each entry holds {texture id, width px, height px} for one frame.
     */
    private final List<int[]> mLogoFrames = new ArrayList<int[]>();
    private int mFrameIndex;
    private TextureProgram mProgram;

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Remembers the logo frames' path prefix and position; they are read on the first draw. */
    public void loadLogo(String prefix, int x, int y) {
        mLogoPrefix = prefix;
        mLogoX = x;
        mLogoY = y;
    }

    /**
     * Draws textureId over the whole surface at alpha/255 brightness, then, when drawLogo is set, the
     * next logo frame.
     */
    public void draw(float[] texMatrix, int textureId, int alpha, boolean drawLogo) {
        if (mProgram == null) {
            mProgram = new TextureProgram(false, FRAGMENT_SHADER);
            loadFrames();
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Turns alpha from 0..255 into 0..1; 255 draws the background at full brightness.
        setAlpha(alpha / 255f);
        mProgram.draw(textureId, buffer(FULL), buffer(TEX), texMatrix);
        if (drawLogo && !mLogoFrames.isEmpty()) {
            // The counter advances by one on each logo draw; with 3 frames the order is 0, 1, 2,
            // 0, ...
            int[] frame = mLogoFrames.get(mFrameIndex++ % mLogoFrames.size());
            // Converts pixels to clip space. With a width of 720, x = 20 and a 100 px frame, left
            // = 40/720 - 1 ≈ -0.944 and right = 240/720 - 1 ≈ -0.667.
            float left = 2f * mLogoX / mWidth - 1f;
            float right = 2f * (mLogoX + frame[1]) / mWidth - 1f;
            // The y axis is flipped because pixel y grows downward while clip-space y grows
            // upward.
            float top = 1f - 2f * mLogoY / mHeight;
            float bottom = 1f - 2f * (mLogoY + frame[2]) / mHeight;
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE / ONE_MINUS_SRC_ALPHA suits the premultiplied colour that Android bitmaps upload
            // with.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            setAlpha(1f);
            mProgram.draw(frame[0], buffer(new float[]{left, bottom, right, bottom, left, top, right, top}),
                    buffer(TEX_FLIPPED), null);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    private void setAlpha(float alpha) {
        // The program has to be current before glUniform1f, because uniforms are set on the
        // current program.
        GLES20.glUseProgram(mProgram.getProgram());
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram.getProgram(), "uAlpha"), alpha);
    }

    private void loadFrames() {
        // Stops at the first missing index, so with prefix0, prefix1 and prefix3 present only two
        // frames load; a null prefix loads none.
        for (int i = 0; mLogoPrefix != null && new File(mLogoPrefix + i + ".png").isFile(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(mLogoPrefix + i + ".png");
            if (bitmap == null) {
                break;
            }
            mLogoFrames.add(new int[]{BitmapUtils.loadTexture(bitmap), bitmap.getWidth(), bitmap.getHeight()});
            // The texture keeps its own copy of the pixels, so the bitmap can be freed right away.
            bitmap.recycle();
        }
    }

    private static FloatBuffer buffer(float[] values) {
        // GL vertex data has to be a direct buffer in native byte order, at 4 bytes per float; a
        // new buffer is made on each call.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}

/*
 * Builds one shader pair at construction, which needs a current GL context, and caches the
 * attribute and uniform locations. Each draw binds texture unit 0, feeds two-float positions and
 * texture coordinates, and draws a triangle strip. It then restores blend, texture and program
 * state.
 */
package com.media.engine.effects.huajiao.mediatools.effect;

import android.opengl.GLES20;

import com.media.engine.gles.util.GlUtil;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a 2D texture over a shape placed by an MVP matrix, blending its alpha
 * over what is already drawn.
 */
public class Texture2dProgram {
    /**
     * Both attributes are vec4 but are fed only two floats each, so GL fills z with 0 and w with
     * 1.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = aTextureCoord.xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * Holds 0 when GlUtil.createProgram failed and -1 after release.
     */
    private int mProgram;
    private final int muMVPMatrixLoc;
    private final int maPositionLoc;
    private final int maTextureCoordLoc;

    public Texture2dProgram(ProgramType type) {
        mProgram = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        maPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
    }

    public void release() {
        GLES20.glDeleteProgram(mProgram);
        mProgram = -1;
    }

    /** Draws textureId over vertexCount vertices (2 floats each) of vertexBuffer with texBuffer's coordinates. */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount, FloatBuffer texBuffer, int textureId) {
        GLES20.glUseProgram(mProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The result is src*alpha + dst*(1-alpha). For example, a texel with alpha 0.25 keeps 75%
        // of the colour already drawn beneath it.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        // glVertexAttribPointer reads client arrays from their current position, so both buffers
        // are rewound first.
        vertexBuffer.position(0);
        texBuffer.position(0);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        // The stride is 8 bytes, which is 2 floats of 4 bytes, matching the tightly packed arrays
        // Drawable2d builds.
        GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        // Undoing the state changes lets later GL code in the same context start with no blend, no
        // bound texture and program 0.
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(0);
    }

    /**
     * The kinds of texture Texture2dProgram draws.
     */
    public enum ProgramType {
        TEXTURE_2D
    }
}

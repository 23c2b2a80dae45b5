package com.bralefen.gles.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * The beauty pass on one texture: skin smoothing (meiyan, a mix with the 4-neighbour average) and
 * whitening (nenfu), drawn into the frame buffer set with setFrameBufferId. The face-shape values
 * (shoulian, small face, dayan) are kept for the face engine; this pass does not reshape.
 */
public class BeautyFilter {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform vec2 uStep;\n"
            + "uniform float uSmooth;\n"
            + "uniform float uWhite;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
            + "    vec4 avg = (texture2D(sTexture, vTextureCoord + vec2(uStep.x, 0.0))\n"
            + "        + texture2D(sTexture, vTextureCoord - vec2(uStep.x, 0.0))\n"
            + "        + texture2D(sTexture, vTextureCoord + vec2(0.0, uStep.y))\n"
            + "        + texture2D(sTexture, vTextureCoord - vec2(0.0, uStep.y))) * 0.25;\n"
            + "    vec3 s = mix(c.rgb, avg.rgb, uSmooth);\n"
            + "    gl_FragColor = vec4(mix(s, vec3(1.0), uWhite * 0.3), c.a);\n"
            + "}\n";

    private float mNenfu;
    private float mMeiyan;
    private float mShoulian;
    private float mSmallFace;
    private float mDayan;
    private int mFrameBufferId;
    private TextureProgram mProgram;

    public void setNenfu(float value) {
        mNenfu = value;
    }

    public void setMeiyan(float value) {
        mMeiyan = value;
    }

    public void setShoulian(float value) {
        mShoulian = value;
    }

    public void setSmallFace(float value) {
        mSmallFace = value;
    }

    public void setDayan(float value) {
        mDayan = value;
    }

    public void init() {
        mProgram = new TextureProgram(false, FRAGMENT_SHADER);
    }

    public void setFrameBufferId(int frameBufferId) {
        mFrameBufferId = frameBufferId;
    }

    /** Draws textureId (width x height) through the beauty pass into the set frame buffer. */
    public void draw(int textureId, int faceNum, int faceDetectWidth, int faceDetectHeight, int width, int height,
                     FloatBuffer vertices, FloatBuffer texCoords, float[] points, float[] texMatrix) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glViewport(0, 0, width, height);
        int program = mProgram.getProgram();
        GLES20.glUseProgram(program);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), 1f / Math.max(width, 1), 1f / Math.max(height, 1));
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSmooth"), mMeiyan);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uWhite"), mNenfu);
        mProgram.draw(textureId, vertices, texCoords, texMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }
}

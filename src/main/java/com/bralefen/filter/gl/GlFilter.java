/*
 * Draws one texture over the whole viewport as a four-vertex triangle strip, using a shared vertex
 * shader that applies a texture matrix and the fragment shader given at construction. The GL
 * program is built lazily by init, which draw calls first, so the first draw must run with the GL
 * context current. The target chosen at construction decides whether draw binds a 2D or an
 * external OES texture, and it must match the sampler in the fragment shader. destroy deletes the
 * program and resets it to 0, so the next draw builds it again.
 */
package com.bralefen.filter.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One GL drawing pass of the effects camera: a full-screen quad drawn from a texture with a
 * fragment shader. Built on the render thread on the first draw; destroy() frees it.
 */
public class GlFilter {
    /**
     * Bind targets for draw: GL_2D pairs with FRAGMENT_2D, and GL_OES pairs with FRAGMENT_OES and
     * its samplerExternalOES.
     */
    public static final int GL_2D = GLES20.GL_TEXTURE_2D;
    public static final int GL_OES = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * Passes the position through unchanged and gives the fragment shader the xy of uTexMatrix
     * times the texture coordinate.
     */
    static final String VERTEX = "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n gl_Position = aPosition;\n vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D sTexture;\nvoid main() {\n gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    /**
     * The extension directive must come before the other statements for samplerExternalOES to
     * compile.
     */
    static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\nvoid main() {\n gl_FragColor = texture2D(sTexture, vTexCoord);\n}\n";
    /**
     * Clip-space corners in the order bottom-left, bottom-right, top-left, top-right, so a
     * four-vertex strip makes two triangles that cover the viewport.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same order as QUAD, so the whole texture maps onto the quad.
     */
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Column-major 4x4 identity, used when draw gets no matrix, so texture coordinates pass
     * unchanged.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final int target;
    private final String fragmentShader;
    /**
     * 0 means not built yet; init tests it and destroy sets it back.
     */
    private int program = 0;

    public GlFilter(int target, String fragmentShader) {
        this.target = target;
        this.fragmentShader = fragmentShader;
    }

    private static FloatBuffer buffer(float[] data) {
        // Four bytes per float, in native order as GL reads it; the position goes back to 0 so GL
        // reads from the first value.
        FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(data).position(0);
        return fb;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        // A failed compile deletes the shader and returns 0, which init treats as failure.
        if (ok[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Builds the program; false when the shader does not compile. */
    public final boolean init() {
        // Once built, the program is reused without compiling again.
        if (program != 0) {
            return true;
        }
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        // If either compile fails, both ids are deleted (GL ignores a delete of 0) and program
        // stays 0, so every later draw tries again.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return false;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        return true;
    }

    /** Draws {@code textureId} over the whole viewport; {@code texMatrix} may be null. */
    public void draw(int textureId, float[] texMatrix) {
        if (!init()) {
            return;
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPosition");
        int tex = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(pos);
        // A stride of 8 bytes is 2 floats of 4 bytes each per vertex.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 8, buffer(QUAD));
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 8, buffer(TEX));
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false,
                texMatrix != null ? texMatrix : IDENTITY, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
        GLES20.glBindTexture(target, 0);
    }

    /**
     * Deletes the program on the GL thread; after this the object can be drawn again and rebuilds
     * itself.
     */
    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}

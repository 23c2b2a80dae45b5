/*
 * Compiles and links its program in the constructor, so it must be built on a thread with a
 * current GL context, and it looks up the attribute and uniform locations once. draw binds the
 * texture to unit 0, sets the matrix, feeds both buffers as 2-float attributes, draws a triangle
 * strip and then unbinds the texture and program. release deletes the program.
 */
package com.bralefen.gles.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program that draws one texture (2D or external) over the vertex and texture coordinate
 * arrays of a Drawable2d. The fragment shader reads sTexture at vTextureCoord.
 */
public class TextureProgram {
    public static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    public static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    public static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final int mTarget;
    private int mProgram;
    private final int maPosition;
    private final int maTextureCoord;
    private final int muTexMatrix;

    public TextureProgram(boolean external, String fragmentShader) {
        // true selects the external OES target; the fragment shader passed in must then declare
        // samplerExternalOES, as FRAGMENT_SHADER_EXT does.
        mTarget = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        mProgram = GLES20.glCreateProgram();
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragShader);
        GLES20.glLinkProgram(mProgram);
        // The shaders can be deleted right after linking because GL keeps them while they are
        // attached, so the program stays usable.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragShader);
        // Read once here; GL gives -1 for a name the shaders do not declare.
        maPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTextureCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muTexMatrix = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
    }

    public int getProgram() {
        return mProgram;
    }

    /** Draws textureId into the bound framebuffer; texMatrix may be null (identity). */
    public void draw(int textureId, FloatBuffer vertices, FloatBuffer texCoords, float[] texMatrix) {
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTarget, textureId);
        // A null matrix uses the identity, so texture coordinates pass unchanged.
        GLES20.glUniformMatrix4fv(muTexMatrix, 1, false, texMatrix != null ? texMatrix : IDENTITY, 0);
        // GL reads a buffer from its current position, so a caller's buffer left advanced would
        // shift the vertices without these resets.
        vertices.position(0);
        texCoords.position(0);
        GLES20.glEnableVertexAttribArray(maPosition);
        GLES20.glVertexAttribPointer(maPosition, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(maTextureCoord);
        GLES20.glVertexAttribPointer(maTextureCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        // The vertex count is half the floats: FULL_RECTANGLE's 8 floats give 4 vertices, which is
        // two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.capacity() / 2);
        GLES20.glDisableVertexAttribArray(maPosition);
        GLES20.glDisableVertexAttribArray(maTextureCoord);
        GLES20.glBindTexture(mTarget, 0);
        // Program 0 is left current, so each pass after this one must call glUseProgram itself, as
        // BeautyFilter.draw does before setting its uniforms.
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}

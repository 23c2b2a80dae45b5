/*
 * createProgram compiles a vertex and a fragment shader through loadShader and links them. It
 * returns the program handle, or 0 after logging GL's info log. checkGlError turns a pending GL
 * error into a RuntimeException. All of this needs a current GL context on the calling thread.
 */
package com.media.engine.gles.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shader program building and GL error checks for the engine's GL code.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /** Compiles and links a program from two shader sources; 0 on failure. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // checkGlError throws instead of returning, so a GL error here leaves createProgram as a
        // RuntimeException rather than as a 0 result.
        checkGlError("glCreateProgram");
        if (program == 0) {
            Log.e(TAG, "Could not create program");
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // Link failure shows only through GL_LINK_STATUS, and the failed program object is deleted
        // before 0 is returned.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // compiled[0] is 0 on failure. The shader is then deleted and 0 is returned, which
        // createProgram treats as failure.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /** Throws when the last GL call left an error. */
    public static void checkGlError(String op) {
        // glGetError returns one pending flag per call. For example, GL_INVALID_ENUM (0x0500) is
        // logged and thrown as "op: glError 0x500".
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }
}

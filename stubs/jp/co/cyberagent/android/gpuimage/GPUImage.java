// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage.GPUImage; the app used a modified fork,
// called as a(frame, width, height, camera, cameraId) to hand on a camera preview frame and a() to
// draw it, which the served 2.1.0 lacks): a plain renderer. It shows each NV21 preview frame on the
// GLSurfaceView through the plain GPUImageFilter, turned upright for the camera (mirrored for a
// front camera); it adds no effect.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows camera preview frames on a GLSurfaceView. a(frame, ...) converts the NV21 bytes to RGBA
 * under the renderer's lock and flags a new frame, a() asks for a render, and onDrawFrame on the
 * GL thread uploads the flagged frame to a texture and draws it with the one fixed GPUImageFilter.
 * a() and setGLSurfaceViewVisiblity do nothing until setGLSurfaceView has given a view. The
 * library's GPUImage takes other filters through setFilter and still images through setImage; this
 * stub has neither, so only camera frames are drawn, and always through the plain filter.
 */
public class GPUImage {
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final Context context;
    private final GPUImageFilter filter = new GPUImageFilter();
    private final Renderer renderer = new Renderer();
    private GLSurfaceView glSurfaceView;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** Shows or hides the GL view (posted to the view, as frames come from the camera's thread). */
    public void setGLSurfaceViewVisiblity(final boolean visible) {
        final GLSurfaceView view = glSurfaceView;
        if (view == null) {
            return;
        }
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    /** Hands on a camera preview frame (NV21). */
    public void a(byte[] data, int width, int height, Camera camera, int cameraId) {
        renderer.setFrame(data, width, height, cameraId);
    }

    /** Draws the last frame. */
    public void a() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    private final class Renderer implements GLSurfaceView.Renderer {
        private final FloatBuffer cubeBuffer = floats(CUBE);
        private FloatBuffer textureBuffer;
        private byte[] rgba;
        private int frameWidth;
        private int frameHeight;
        private int textureId = -1;
        private int textureWidth;
        private int textureHeight;
        private int coordsCameraId = -1;
        private boolean frameReady;

        synchronized void setFrame(byte[] nv21, int width, int height, int cameraId) {
            if (nv21 == null || nv21.length < width * height * 3 / 2) {
                return;
            }
            if (rgba == null || rgba.length != width * height * 4) {
                rgba = new byte[width * height * 4];
            }
            nv21ToRgba(nv21, width, height, rgba);
            frameWidth = width;
            frameHeight = height;
            if (cameraId != coordsCameraId || textureBuffer == null) {
                coordsCameraId = cameraId;
                textureBuffer = floats(textureCoords(cameraId));
            }
            frameReady = true;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            filter.init();
            textureId = -1;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            filter.onOutputSizeChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            FloatBuffer coords;
            synchronized (this) {
                if (frameReady) {
                    upload();
                    frameReady = false;
                }
                coords = textureBuffer;
            }
            if (coords != null) {
                filter.onDraw(textureId, cubeBuffer, coords);
            }
        }

        private void upload() {
            ByteBuffer pixels = ByteBuffer.wrap(rgba);
            if (textureId == -1 || textureWidth != frameWidth || textureHeight != frameHeight) {
                if (textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
                }
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                textureId = ids[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                textureWidth = frameWidth;
                textureHeight = frameHeight;
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, frameWidth, frameHeight,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            }
        }
    }

    /** Texture coordinates for the cube, turned by the camera's orientation, mirrored for a front camera. */
    static float[] textureCoords(int cameraId) {
        int orientation = 90;
        boolean front = false;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            // no such camera: the usual back camera orientation
        }
        // corners of the frame as seen upright: bottom-left, bottom-right, top-left, top-right
        float[][] corners = {{0f, 1f}, {1f, 1f}, {0f, 0f}, {1f, 0f}};
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            float u = corners[i][0];
            float v = corners[i][1];
            for (int turn = 0; turn < orientation / 90; turn++) {
                float t = u;
                u = v;
                v = 1f - t;
            }
            if (front) {
                u = 1f - u;
            }
            coords[2 * i] = u;
            coords[2 * i + 1] = v;
        }
        return coords;
    }

    static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    static void nv21ToRgba(byte[] nv21, int width, int height, byte[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = (nv21[j * width + i] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 1) == 0) {
                    v = (nv21[uvp++] & 0xff) - 128;
                    u = (nv21[uvp++] & 0xff) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                int o = (j * width + i) * 4;
                out[o] = (byte) r;
                out[o + 1] = (byte) g;
                out[o + 2] = (byte) b;
                out[o + 3] = (byte) 0xff;
            }
        }
    }

    private static int clamp(int value) {
        value >>= 10;
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}

/*
 * Runs a looper thread that owns all EGL state for an OpenGlView. run sets the view's handler and
 * releases the latch, and callers wait on it with awaitReady. initEgl then posts EGL setup to this
 * thread and blocks until the result comes back. Each handled message calls the view's
 * processFrame and swaps buffers. When the looper ends, the EGL objects are released on this same
 * thread.
 */
package com.bralefen.effvideo;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrito.util.NativeCoreLoader;

import java.util.concurrent.CountDownLatch;

/**
 * The GL thread of an {@link OpenGlView}: owns the EGL context on the view's surface and draws a
 * frame on each message (1: a camera frame is ready, 4: bytes handed in with postFrame).
 */
final class RenderThread extends Thread implements Handler.Callback {
    final OpenGlView glView;
    /**
     * Counted down once the view's handler exists, so awaitReady returns only after messages can
     * be posted.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Volatile, so a value that shutdown sets from another thread is seen by handleMessage.
     */
    private volatile boolean running = true;

    RenderThread(OpenGlView glView) {
        super("OpenGlView-render");
        this.glView = glView;
    }

    @Override
    public void run() {
        Looper.prepare();
        glView.handler = new Handler(Looper.myLooper(), this);
        ready.countDown();
        Looper.loop();
        // Reached only after the looper stops, so EGL teardown runs on the thread that created the
        // context.
        releaseEgl();
    }

    void awaitReady() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early with the flag restored, and the handler may still
            // be unset then.
            Thread.currentThread().interrupt();
        }
    }

    /** Makes the EGL context current on the view's surface; below 0 when that fails. */
    int initEgl() {
        if (glView.handler == null) {
            return -1;
        }
        // A one-slot array carries the result out of the posted runnable; it stays -1 if setup
        // throws.
        final int[] result = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        glView.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = createEgl();
                } catch (Throwable t) {
                    NativeCoreLoader.log("OpenGlView", "egl failed " + t);
                    result[0] = -1;
                }
                done.countDown();
            }
        });
        try {
            // Blocks the caller until the render thread has run the setup.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private int createEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return -1;
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
            return -2;
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], glView.surfaceTexture,
                new int[]{EGL14.EGL_NONE}, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE) {
            return -3;
        }
        // Results are 0 for success, -1 for no display or a failed init, -2 for no matching
        // config, -3 for a context or surface not created, and -4 for a failed make-current.
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext) ? 0 : -4;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After shutdown, frame messages are consumed without drawing.
        if (!running) {
            return true;
        }
        switch (msg.what) {
            case 1:
                draw(glView.getFrameData(), false);
                return true;
            case 4:
                draw(glView.backgroundBytes, true);
                return true;
            default:
                return false;
        }
    }

    private void draw(byte[] data, boolean background) {
        glView.processFrame(data, background);
        // Without a surface the frame is still processed, but nothing is swapped to the screen.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    }

    void shutdown() {
        running = false;
    }

    private void releaseEgl() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        try {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglTerminate(eglDisplay);
        } catch (Throwable t) {
            NativeCoreLoader.log("OpenGlView", "egl release " + t);
        }
        // Reset so that a second release returns at once.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}

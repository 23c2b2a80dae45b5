/*
 * Wraps a TextureView and its overlay layouts, and runs a render thread for its surface. When the
 * surface appears, a RenderThread is started, the FrameRenderer is told the size and EGL is
 * initialised. Frame availability and frames given to postFrame become messages 1 and 4 on the
 * handler, but only when a handler is set. processFrame hands frame data to the renderer and first
 * runs any tasks queued through queueTask for foreground frames. When the surface is destroyed the
 * renderer is notified, handler messages are cleared, the thread is shut down, the handler's
 * looper quits and queued tasks are dropped.
 */
package com.bralefen.effvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.ralrito.util.NativeCoreLoader;
import com.velbevik.show.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenGlView extends RelativeLayout
        implements
        android.graphics.SurfaceTexture.OnFrameAvailableListener,
        TextureView.SurfaceTextureListener {

    public TextureView textureView = null;

    /**
     * A copy-on-write list, so tasks can be queued from any thread while runPendingTasks iterates
     * over it and removes them.
     */
    final public List<Runnable> pendingTasks = new CopyOnWriteArrayList<Runnable>();

    SurfaceTexture surfaceTexture = null;

    private RenderThread renderThread = null;

    Handler handler = null;

    public RelativeLayout shadeBottom;
    public RelativeLayout shadeTop;
    public RelativeLayout faceTracker;

    FrameRenderer renderer = null;

    /**
     * frameData is only stored and returned through setFrameData and getFrameData; backgroundBytes
     * holds the latest buffer passed to postFrame.
     */
    byte[] frameData; byte[] backgroundBytes;

    /**
     * Copies the current TextureView image into a new width x height ARGB_8888 bitmap. It returns
     * null when there is no texture view or when creating or copying throws anything,
     * OutOfMemoryError included.
     */
    public final Bitmap captureBitmap(int width, int height) {
        if (textureView != null) {
            try {
                return textureView.getBitmap(
                        Bitmap.createBitmap(getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The loop walks a snapshot of the list, so removing items inside it is allowed, and tasks
     * queued during the run wait for the next call.
     */
    final void runPendingTasks() {
        if (pendingTasks != null) {
            for (Runnable runnable : pendingTasks) {
                runnable.run();
                pendingTasks.remove(runnable);
            }
        }
    }

    public final void queueTask(Runnable runnable) {
        pendingTasks.add(runnable);
    }

    public OpenGlView(Context context) {
        this(context, null);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.openglview, this);
        textureView = (TextureView) findViewById(R.id.glTextureView);
        textureView.setSurfaceTextureListener(this);
        shadeBottom = (RelativeLayout) findViewById(R.id.glshade_bottom);
        shadeTop = (RelativeLayout) findViewById(R.id.glshade_top);
        faceTracker = (RelativeLayout) findViewById(R.id.face_tracker);
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        renderThread = new RenderThread(this);
        renderThread.start();
        // The renderer is notified and EGL is set up only after awaitReady returns.
        renderThread.awaitReady();
        if (renderer != null) {
            renderer.onSurfaceAvailable(width, height);
        }
        if (renderThread.initEgl() >= 0) {
            NativeCoreLoader.log("OpenGlView", "20160905 create egl");
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (renderer != null) {
            renderer.onSurfaceSizeChanged(width, height);
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (renderer != null) {
            renderer.onSurfaceDestroyed();
        }
        if (renderThread != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            renderThread.shutdown();
            RenderThread thread = renderThread;
            if (thread.glView.handler != null) {
                NativeCoreLoader.log("OpenGlView", "thread0 quitLooper enter");
                thread.glView.handler.getLooper().quit();
            }
            renderThread = null;
        }
        pendingTasks.clear();
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public final void setFrameData(byte[] data) {
        frameData = data;
    }

    public final byte[] getFrameData() {
        return frameData;
    }

    /**
     * Queued tasks run only for foreground frames; the method returns the renderer's result, or 0
     * when there is no renderer.
     */
    public final int processFrame(byte[] data, boolean background) {
        if (!background) {
            runPendingTasks();
        }
        return renderer != null ? renderer.onFrame(data, background) : 0;
    }

    public final void setRenderer(FrameRenderer frameRenderer) {
        renderer = frameRenderer;
    }

    // Hands the bytes to the render thread's handler.
    public final void postFrame(byte[] bytes) {
        // Without a handler the call does nothing, and the bytes are not stored either.
        if (handler != null) {
            backgroundBytes = bytes;
            handler.sendEmptyMessage(4);
        }
    }
}

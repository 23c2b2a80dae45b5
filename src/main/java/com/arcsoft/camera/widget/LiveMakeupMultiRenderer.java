/*
 * Draws camera frames through a GPUImage filter and can first run each frame through the live
 * makeup engine. processVideoFrame receives raw frame bytes, applies makeup on the caller's thread
 * when enabled, and queues a VideoFrameRunnable. onDrawFrame drains that queue on the GL thread
 * before the filter draws filterTextureId. The queue, locked on itself, is the hand-off between
 * the two threads, and a new frame is dropped while an earlier one is still waiting.
 */
package com.arcsoft.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velbevik.livemakeup.Engine;
import com.velbevik.opengl.Converter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class LiveMakeupMultiRenderer implements GLSurfaceView.Renderer
{
    public static final int INVALID_ID = -1;
    /**
     * Quad corners as top-left, bottom-left, top-right, bottom-right for a four-vertex triangle
     * strip; texture pair i goes with vertex i.
     */
    static final float[] VERTEX_COORDS = { -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, -1.0F };

    /**
     * The texture the filter draws from; it is reset to INVALID_ID each time the GL surface is
     * created.
     */
    int filterTextureId = INVALID_ID;
    protected int programId;
    protected int width;
    protected int height;
    protected int textureIndex;

    private float[] textureCoords;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private IntBuffer pixelBuffer;

    private GPUImageFilter filter;
    private Engine makeupEngine;

    /**
     * Gates both bitmap and video makeup; it is false by default, so no makeup runs until
     * setNeedMakeup(true) is called.
     */
    private boolean needMakeup;

    Converter converter;
    /**
     * Tasks waiting for the GL thread; every access synchronizes on the queue itself.
     */
    private Queue<Runnable> runnableQueue;

    /**
     * frameWidth and frameHeight only shape the texture coordinates; the width and height fields
     * are not set here.
     */
    public LiveMakeupMultiRenderer(Context context, int frameWidth, int frameHeight,int multiType, boolean mirror)
    {
        this.filter = new GPUImageFilter();
        this.makeupEngine = new Engine(context);
        this.converter = new Converter();
        this.runnableQueue = new LinkedList<>();
        computeTextureCoords(frameWidth, frameHeight, multiType, mirror);
        initBuffers();
    }

    public void setNeedMakeup(boolean needMakeup)
    {
        this.needMakeup = needMakeup;
    }

    private void initBuffers()
    {
        vertexBuffer = ByteBuffer.allocateDirect(4 * VERTEX_COORDS.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS).position(0);
        textureBuffer  = ByteBuffer.allocateDirect(4 * textureCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(textureCoords).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // filter.init builds the filter's GL program, so it needs the live context that this
        // callback runs with.
        this.filter.init();
        filterTextureId = INVALID_ID;
    }
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(this.filter.getProgram());
        // The converter is torn down and rebuilt on every size change, and the filter is given the
        // new output size.
        this.converter.uninitialize();
        this.converter.initialize();
        this.filter.onOutputSizeChanged(width,height);
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDrawFrame(GL10 gl)
    {
        GLES20.glUseProgram(this.programId);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Queued tasks run before the draw, so a frame posted since the last call is in place when
        // the filter renders. The lock is held while they run, so processVideoFrame waits until
        // they finish.
        synchronized (this.runnableQueue) {
            while (!this.runnableQueue.isEmpty()) {
                this.runnableQueue.poll().run();
            }
        }
        this.filter.onDraw(filterTextureId, vertexBuffer, textureBuffer);
    }

    public void release()
    {
        // Only the makeup engine is released here; no GL resources are freed.
        makeupEngine.Uninitialize();
    }

    public void processBitmap(Bitmap bitmap) {
        // Makeup is applied only when the engine exists and needMakeup is set; otherwise the
        // bitmap is left as given.
        if ((this.makeupEngine != null) && (needMakeup))
        {
            this.makeupEngine.ProcessBitmap(bitmap);
            return;
        }
    }

    /**
     * Height comes before width, and both are passed on in that order to the engine and to
     * VideoFrameRunnable. ProcessVideo runs for every frame, including frames that the queue check
     * below then drops.
     */
    public void processVideoFrame(final byte[] data, final int imgHeight, final int imgWidth) {
        if (needMakeup)
        {
            this.makeupEngine.ProcessVideo(data, imgHeight, imgWidth, null);
        }
        synchronized (this.runnableQueue)
        {
            // drop the frame while a previous one is still waiting to be drawn
            if (!this.runnableQueue.isEmpty()) {
                return;
            }
        }
        // Queued to run on the GL thread at the next onDrawFrame.
        runOnDraw(new VideoFrameRunnable(this, data, imgHeight, imgWidth));
    }

    /**
     * Adds a task for the GL thread; nothing runs until the next onDrawFrame drains the queue.
     */
    protected void runOnDraw(Runnable runnable)
    {
        synchronized (this.runnableQueue) {
            this.runnableQueue.add(runnable);
        }
    }

    /**
     * Type 0 starts from the full texture, types 1 and 2 from 0.125 to 0.875 on the first
     * coordinate, and any other value throws. For a 640x480 frame with type 0 the offset is (1 -
     * 0.75)/2 = 0.125, giving a range of 0.125 to 0.875.
     */
    private void computeTextureCoords(int frameWidth, int frameHeight, int multiType, boolean mirror)
    {
        float[] defaultCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        float[] actualCoords = {0.125f, 1.00f, 0.875f, 1.00f, 0.125f, 0.00f, 0.875f, 0.00f};
        switch (multiType)
        {
            case 1:
            case 2:
                break;
            case 0:
                actualCoords = defaultCoords;
                break;
            default:
                throw new RuntimeException("invalid multi type");
        }
        float frameAxis = (float) frameWidth / frameHeight;
        if (multiType == 0 ||
                multiType == 1) {
            if (frameAxis > 1) {
                float offset = (1.0f - 1 / frameAxis) / 2;  //  >= 0.0
                if (multiType == 1) {
                    offset = offset * 3.0f / 4.0f;
                }
                actualCoords[0] += offset;
                actualCoords[2] -= offset;
                actualCoords[4] += offset;
                actualCoords[6] -= offset;
            } else if (frameAxis < 1) {
                // >= 0.0
                // Y
                float offset = (1.0f - frameAxis) / 2.0f;
                actualCoords[1] -= offset;
                actualCoords[3] -= offset;
                actualCoords[5] += offset;
                actualCoords[7] += offset;
            }
        }

        // Mirroring replaces each first coordinate s with 1 - s and leaves the second coordinate
        // unchanged.
        if (mirror == true) {
            this.textureCoords = flipXCoords(actualCoords);
        } else {
            this.textureCoords = actualCoords;
        }
    }
    private float[] flipXCoords(float[] inputCoords)
    {
        return new float[] {mirrorValue(inputCoords[0]), inputCoords[1],
                mirrorValue(inputCoords[2]), inputCoords[3],
                mirrorValue(inputCoords[4]), inputCoords[5],
                mirrorValue(inputCoords[6]), inputCoords[7]};
    }
    private float mirrorValue(float inputValue)
    {
        return 1f - inputValue;
    }
}

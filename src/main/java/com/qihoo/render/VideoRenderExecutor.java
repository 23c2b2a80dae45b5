/*
 * Records rendered frames into a video file. On start it builds an encoder and a recordable EGL
 * window surface over the encoder's input surface. Each available frame is then drawn by an
 * EndAnimationRender, given a timestamp and swapped into the encoder, until stop drains and
 * releases the encoder.
 */
package com.qihoo.render;

import com.hw.egl.EglCore;
import com.hw.egl.WindowEglSurface;
import com.qihoo.recorder.VideoEncoderCore;

import java.io.IOException;

public class VideoRenderExecutor extends GLRenderExecutor {
    private VideoEncoderCore mVideoEncoder;
    /**
     * Presentation timestamp for the next frame; it starts at 0 and grows by 40,000,000 per frame,
     * so the third frame (n=2) is stamped 80,000,000.
     */
    long timpStamp = 0L;

    @Override
    protected void handleStart(BaseRenderConfig config) {
        final VideoRenderConfig videoConfig = (VideoRenderConfig) config;
        try {
            // The encoder must exist first because its input surface backs the EGL surface, and
            // that surface is made current before the render is initialised.
            mVideoEncoder = new VideoEncoderCore(videoConfig.mWidth, videoConfig.mHeight,
                    videoConfig.mBitrate,
                    videoConfig.mOutputFile);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        mEglCore = new EglCore(videoConfig.mEglContext,
                EglCore.FLAG_RECORDABLE);
        mEglSurface = new WindowEglSurface(mEglCore,
                mVideoEncoder.getInputSurface(), true);

        mEglSurface.makeCurrent();
        mRender = new EndAnimationRender();
        ((EndAnimationRender)mRender).init(videoConfig.mWidth,videoConfig.mHeight);
    }

    @Override
    protected void handleInitRender() {

    }

    @Override
    protected void handleFrameAvailable(Object o) {
        mVideoEncoder.drainEncoder(false);
        mRender.draw(o);
        mEglSurface.setPresentationTime(timpStamp);
        mEglSurface.swapBuffers();
        timpStamp+=40*1000*1000;
    }

    @Override
    protected void handleStop() {
        mVideoEncoder.drainEncoder(true);
        mVideoEncoder.release();
        super.handleStop();
    }
}

package com.bralefen.effect;

import android.opengl.GLES20;

import com.bralefen.camera.vignette.CornerController;
import com.bralefen.gles.filter.Drawable2d;
import com.bralefen.gles.filter.Drawable2dFactory;
import com.bralefen.gles.filter.TextureProgram;
import com.gift.GiftController;
import com.interf.FaceuCallback;

/**
 * The camera's effect pass on a GL thread. It owns two offscreen targets of the frame size (0:
 * beauty output, 1: filter output) and draws the input texture to the bound surface, calling the
 * faceu callback for the face effects. Gift, background blur and dark-corner layers belong to the
 * vendor effect library, which this build does not have: their settings are kept and not drawn.
 */
public class EffectEngine {
    private TextureProgram mProgram;
    private final Drawable2d mRect = new Drawable2d(Drawable2dFactory.FULL_RECTANGLE);
    private TextureOutput[] mOutputs = new TextureOutput[2];
    private int mWidth;
    private int mHeight;
    private float mRatio;
    private int mMode;
    private int mInputTexture;
    private String mDarkCornerPath;
    private boolean mBgBlur;
    private GiftController mGiftController;
    private CornerController mCornerController;
    private FaceuCallback mFaceuCallback;

    /** Returns 0 once the program is made, a negative value when GL could not make it. */
    public int init() {
        mProgram = new TextureProgram(false, TextureProgram.FRAGMENT_SHADER_2D);
        return mProgram.getProgram() != 0 ? 0 : -1;
    }

    public void initGiftController(GiftController giftController) {
        mGiftController = giftController;
    }

    public void setGiftControl(GiftController giftController) {
        mGiftController = giftController;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setFaceuCallback(FaceuCallback callback) {
        mFaceuCallback = callback;
    }

    public void setDarkCorner(String darkCornerPath) {
        mDarkCornerPath = darkCornerPath;
    }

    public void setCornerController(CornerController cornerController) {
        mCornerController = cornerController;
    }

    public void setBgBlur(boolean bgBlur) {
        mBgBlur = bgBlur;
    }

    public void setBlurParams(int segmentTexture, int segmentSize, float ratio) {
        mRatio = ratio;
    }

    /** Makes (or remakes, when the size changes) the two offscreen targets. */
    public void setSize(int width, int height) {
        if (width == mWidth && height == mHeight && mOutputs[0] != null) {
            return;
        }
        releaseOutputs();
        mWidth = width;
        mHeight = height;
        mOutputs[0] = new TextureOutput(width, height);
        mOutputs[1] = new TextureOutput(width, height);
    }

    public int getFrameBufferId() {
        return mOutputs[0].getFrameBufferId();
    }

    public int getBeautyTexture() {
        return mOutputs[0].getTextureId();
    }

    public int getFilterTexture() {
        return mOutputs[1].getTextureId();
    }

    public void bindFrameBuffer(int index) {
        mOutputs[index].bind();
    }

    public static void unbindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void setInputTexture(int textureId) {
        mInputTexture = textureId;
    }

    /** Draws the input texture into the bound surface, then lets the faceu callback draw. */
    public void render(float[] texMatrix, int orientation, EffectParams params) {
        GLES20.glViewport(0, params.offsetY, params.width, params.height);
        Drawable2d drawable = params.drawable != null ? params.drawable : mRect;
        mProgram.draw(mInputTexture, drawable.getVertexArray(), drawable.getTexCoordArray(), texMatrix);
        if (mFaceuCallback != null) {
            mFaceuCallback.onFaceu(params.width, params.height, 0, params.mirror, System.nanoTime());
        }
    }

    public void release() {
        releaseOutputs();
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }

    private void releaseOutputs() {
        for (int i = 0; i < mOutputs.length; i++) {
            if (mOutputs[i] != null) {
                mOutputs[i].release();
                mOutputs[i] = null;
            }
        }
    }
}

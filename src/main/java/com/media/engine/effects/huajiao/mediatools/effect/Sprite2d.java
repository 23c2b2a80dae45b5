/*
 * The setters only store placement state. Each draw turns that state into a model-view matrix and
 * multiplies it by the caller's projection. It then hands the result, with the drawable's vertices
 * and a texture-coordinate buffer, to a Texture2dProgram.
 */
package com.media.engine.effects.huajiao.mediatools.effect;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * A textured Drawable2d placed in the view: scaled to a size in pixels, turned about its x, y and
 * z axes (degrees) around a point offset from its centre by the anchor offset, and moved to a
 * position.
 */
public class Sprite2d {
    private final Drawable2d mDrawable;
    /**
     * Stays -1 until setTexture is called, and draw passes whatever is stored.
     */
    private int mTextureId = -1;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mPosX;
    private float mPosY;
    private float mAnchorX;
    private float mAnchorY;
    private float mRotX;
    private float mRotY;
    private float mRotZ;
    /**
     * Scratch matrices that are overwritten on every draw instead of being allocated per frame.
     */
    private final float[] mModelView = new float[16];
    private final float[] mMvp = new float[16];

    public Sprite2d(Drawable2d drawable) {
        mDrawable = drawable;
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public void setPosition(float posX, float posY) {
        mPosX = posX;
        mPosY = posY;
    }

    public void setAnchorOffset(float offsetX, float offsetY) {
        mAnchorX = offsetX;
        mAnchorY = offsetY;
    }

    public void setRotation(float x, float y, float z) {
        mRotX = x;
        mRotY = y;
        mRotZ = z;
    }

    public void setTexture(int textureId) {
        mTextureId = textureId;
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix) {
        // Uses the drawable's own texture coordinates. The other overload lets a caller pass a
        // different buffer, such as Drawable2d.RECTANGLE_TEX_BUF_NORMAL.
        draw(program, projectionMatrix, mDrawable.getTexCoordArray());
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix, FloatBuffer texBuffer) {
        // Matrix calls post-multiply, so a vertex is scaled first, then shifted by the anchor,
        // rotated X, Y, Z, and finally moved to the position. For example, a unit quad scaled to
        // 100x50 with anchor (0,25) spans y 0..50, so its bottom edge sits on the rotation point.
        Matrix.setIdentityM(mModelView, 0);
        Matrix.translateM(mModelView, 0, mPosX, mPosY, 0f);
        Matrix.rotateM(mModelView, 0, mRotZ, 0f, 0f, 1f);
        Matrix.rotateM(mModelView, 0, mRotY, 0f, 1f, 0f);
        Matrix.rotateM(mModelView, 0, mRotX, 1f, 0f, 0f);
        Matrix.translateM(mModelView, 0, mAnchorX, mAnchorY, 0f);
        Matrix.scaleM(mModelView, 0, mScaleX, mScaleY, 1f);
        // The product is projection times model-view, so the projection applies last and maps the
        // placed pixels to clip space.
        Matrix.multiplyMM(mMvp, 0, projectionMatrix, 0, mModelView, 0);
        program.draw(mMvp, mDrawable.getVertexArray(), mDrawable.getVertexCount(), texBuffer, mTextureId);
    }
}

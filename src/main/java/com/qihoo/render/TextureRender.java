package com.qihoo.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.bralefen.gles.filter.Drawable2d;
import com.bralefen.gles.filter.Drawable2dFactory;
import com.bralefen.gles.filter.TextureProgram;

/**
 * Draws the latest image of a SurfaceTexture (an external OES texture made by surfaceCreated) into
 * the bound frame buffer, using the SurfaceTexture's transform.
 */
public class TextureRender {
	private final Drawable2d mRect = new Drawable2d(Drawable2dFactory.FULL_RECTANGLE);
	private final float[] mTexMatrix = new float[16];
	private TextureProgram mProgram;
	private int mTextureId;

	public int getTextureId() {
		return mTextureId;
	}

	/** Makes the program and the external texture; call with the GL context current. */
	public void surfaceCreated() {
		mProgram = new TextureProgram(true, TextureProgram.FRAGMENT_SHADER_EXT);
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureId = textures[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	public void drawFrame(SurfaceTexture surfaceTexture) {
		surfaceTexture.getTransformMatrix(mTexMatrix);
		mProgram.draw(mTextureId, mRect.getVertexArray(), mRect.getTexCoordArray(), mTexMatrix);
	}
}

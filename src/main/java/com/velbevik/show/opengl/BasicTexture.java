package com.velbevik.show.opengl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap shown as a GL texture. The bitmap is made when the texture is created (so its size is
 * known at once) and uploaded to GL at its first draw, into a texture of power-of-two size.
 */
public abstract class BasicTexture {

	protected Bitmap bitmap;
	private int id = 0;
	private int textureWidth;
	private int textureHeight;
	private GLCanvas uploadedTo;

	protected void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	int getId() {
		return id;
	}

	int getTextureWidth() {
		return textureWidth;
	}

	int getTextureHeight() {
		return textureHeight;
	}

	private static int nextPowerOf2(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	/** Uploads the bitmap to the canvas's GL once; false when there is nothing to draw. */
	boolean bind(GLCanvas canvas) {
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		if (uploadedTo == canvas && id != 0) {
			return true;
		}
		GL10 gl = canvas.getGL();
		if (uploadedTo != null && id != 0 && uploadedTo.getGL() == gl) {
			uploadedTo.deleteTexture(id);
		}
		id = canvas.genTexture()[0];
		textureWidth = nextPowerOf2(bitmap.getWidth());
		textureHeight = nextPowerOf2(bitmap.getHeight());
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, Bitmap.createBitmap(textureWidth, textureHeight, config), 0);
		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
		uploadedTo = canvas;
		return true;
	}

	public void draw(GLCanvas canvas, int x, int y) {
		canvas.drawTexture(this, x, y, getWidth(), getHeight());
	}

	public void draw(GLCanvas canvas, int x, int y, int w, int h) {
		canvas.drawTexture(this, x, y, w, h);
	}

	/** Frees the GL texture and the bitmap. */
	public void recycle() {
		if (uploadedTo != null && id != 0) {
			uploadedTo.deleteTexture(id);
		}
		id = 0;
		uploadedTo = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}

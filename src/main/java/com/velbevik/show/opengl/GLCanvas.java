package com.velbevik.show.opengl;

import android.graphics.Bitmap;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws textures on a GL surface with a 2D, y-down coordinate system (the origin is the top-left
 * corner of the surface, units are pixels). save/restore keep the current transform.
 */
public class GLCanvas {

	private final GL11 gl;
	private final int width;
	private final int height;
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer texCoordBuffer;

	public GLCanvas(GL11 gl, int width, int height) {
		this.gl = gl;
		this.width = width;
		this.height = height;
		vertexBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluOrtho2D(gl, 0, width, height, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public GL11 getGL() {
		return gl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clearBuffer() {
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	/** Keeps the current transform until the matching restore (the flags are kept for callers). */
	public void save(int saveFlags) {
		gl.glPushMatrix();
	}

	public void restore() {
		gl.glPopMatrix();
	}

	public void translate(float x, float y) {
		gl.glTranslatef(x, y, 0);
	}

	public void rotate(float angle, float x, float y, float z) {
		gl.glRotatef(angle, x, y, z);
	}

	public void scale(float sx, float sy, float sz) {
		gl.glScalef(sx, sy, sz);
	}

	/** Draws the texture into the rectangle (x, y, w, h) of the current transform. */
	public void drawTexture(BasicTexture texture, float x, float y, float w, float h) {
		if (!texture.bind(this)) {
			return;
		}
		float u = texture.getWidth() / (float) texture.getTextureWidth();
		float v = texture.getHeight() / (float) texture.getTextureHeight();
		vertexBuffer.clear();
		vertexBuffer.put(new float[] {x, y, x + w, y, x, y + h, x + w, y + h}).position(0);
		texCoordBuffer.clear();
		texCoordBuffer.put(new float[] {0, 0, u, 0, 0, v, u, v}).position(0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getId());
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/** The top-left w x h pixels of the surface as drawn so far. */
	public Bitmap captureBitmap(int w, int h) {
		w = Math.min(w, width);
		h = Math.min(h, height);
		if (w <= 0 || h <= 0) {
			return null;
		}
		int[] pixels = new int[w * h];
		IntBuffer buffer = IntBuffer.wrap(pixels);
		gl.glReadPixels(0, height - h, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		int[] argb = new int[w * h];
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int p = pixels[row * w + col];
				// RGBA bytes read as a little-endian int are ABGR: swap red and blue
				int c = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
				argb[(h - 1 - row) * w + col] = c;
			}
		}
		return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
	}

	int[] genTexture() {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		return ids;
	}

	void deleteTexture(int id) {
		gl.glDeleteTextures(1, new int[] {id}, 0);
	}
}

/*
 * Applies face beautification to one texture per call. Strength values and face points are copied
 * from a BeautyData into a fresh BeautyFilter, which draws into the given framebuffer and is
 * released before returning. init and uninit do nothing, so only the identity texture matrix lasts
 * between calls.
 */
package com.qihoo.render;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.bralefen.gles.filter.BeautyFilter;
import com.bralefen.gles.filter.Drawable2d;

public class BeautyRender extends BaseRender<BeautyRender.BeautyData> {
	/**
	 * Set to identity once in the constructor and passed to every draw unchanged.
	 */
	private float[] mTexMatrix = new float[16];
	public BeautyRender() {
		Matrix.setIdentityM(mTexMatrix, 0);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void draw(BeautyData data) {
		// The filter lives for one call only, so its setters and init must run before draw, and
		// release follows at once.
		BeautyFilter beautyFilter = new BeautyFilter();
		beautyFilter.setNenfu(data.nenfu);
		beautyFilter.setMeiyan(data.meiyan);
		beautyFilter.setShoulian(data.shoulian);
		beautyFilter.setSmallFace(data.smallface);
		beautyFilter.setDayan(data.dayan);
		beautyFilter.init();
		beautyFilter.setFrameBufferId(data.frameBufferId);
		beautyFilter.draw(data.textId, 1, data.faceDetectWidth, data.faceDetectHeight, data.width, data.height, data.drawable2d.getVertexArray(), data.drawable2d.getTexCoordArray(), data.points, mTexMatrix );
		beautyFilter.release();
	}

	@Override
	public void uninit() {
		
	}

	/**
	 * Per-frame input. draw reads only the five strength values, points, the four sizes, textId,
	 * frameBufferId and drawable2d.
	 */
	public static class BeautyData {
		public Bitmap bitmap;
		public Drawable2d drawable2d;
		public float nenfu;
		public float meiyan;
		public float shoulian;
		public float smallface;
		public float dayan;
		public float tinynose;
		public float value3d;
		public float valuedetail;
		public float valuehead;
		public float[] points;
		public BeautyFilter beautyFilter;
		public int width;
		public int height;
		public int faceDetectWidth;
		public int faceDetectHeight;
		public int textId;
		/** fbo id **/
		public int frameBufferId;
	}
}

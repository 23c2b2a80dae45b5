/*
 * Renders one photo bitmap through the effect pipeline per draw. It uploads the bitmap as a
 * texture, runs beauty through BeautyRender into the engine's framebuffer, then applies an
 * optional colour filter. It hands the result to EffectEngine.render with gift, blur and vignette
 * settings and deletes the uploaded texture. As the engine's FaceuCallback, onFaceu reads the
 * ImageData last stored by draw to render effects on each detected face.
 */
package com.qihoo.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.gift.GiftController;
import com.bralefen.base.BaseApplication;
import com.bralefen.camera.vignette.CornerController;
import com.bralefen.effect.BitmapUtils;
import com.bralefen.effect.ColorFilter;
import com.bralefen.effect.EffectEngine;
import com.bralefen.effect.EffectParams;
import com.bralefen.face.FaceDetector;
import com.bralefen.gles.filter.Drawable2d;
import com.bralefen.gles.filter.Drawable2dFactory;
import com.interf.FaceuCallback;
import com.welsatix.faceu.FaceuEffect;

public class HJRender extends BaseRender<HJRender.ImageData> implements FaceuCallback {
	private ImageData mImageData;
	private EffectEngine effectEngine;
	private final Drawable2d mRectDrawable = new Drawable2d(Drawable2dFactory.FULL_RECTANGLE);
	private GiftController giftController;
	private BeautyRender mBeautyRender;
	
	private int mInputWidth;
	private int mInputHeight;

	@Override
	public void init() {
		// Created once and kept across later init calls.
		if(giftController == null){
			giftController = new GiftController(BaseApplication.getContext());
		}
		
		effectEngine = new EffectEngine();
		// A negative init result leaves mBeautyRender null and the callback unregistered.
		if (effectEngine.init()>=0) {
			effectEngine.initGiftController(giftController);
			effectEngine.setRatio(1.0F);
			effectEngine.setMode(1);
			mBeautyRender = new BeautyRender();
			effectEngine.setFaceuCallback(this);
		}
	}
	public void onInputSizeChanged(int width, int height) {
		mInputWidth = width;
		mInputHeight = height;
	}
	public void setDarkCorner(String darkCornerPath) {
		effectEngine.setDarkCorner(darkCornerPath);
	}

	@Override
	public void uninit() {
        // Nulling the engine makes a second uninit do nothing; giftController and mBeautyRender
        // are kept.
        if (effectEngine != null) {
            effectEngine.release();
			effectEngine = null;
        }
	}
	
	@Override
	public void draw(ImageData data) {
		long l = System.currentTimeMillis();
		// Kept in a field so onFaceu can read the current frame's settings.
		mImageData = data;
		Bitmap image = data.bitmap;
		// A new GL texture is made on every draw; srcTextureId keeps its id so it can be deleted
		// at the end after textureId is reassigned.
		int textureId = BitmapUtils.loadTexture(image);;
		int srcTextureId = textureId;
		effectEngine.setSize(image.getWidth(), image.getHeight());
		if(mImageData.isCircle){
			// The ratio is height over width; for example, a 720x1280 bitmap gives 1280 / 720 ≈
			// 1.778.
			effectEngine.setRatio(1f * image.getHeight() / image.getWidth());
			effectEngine.setMode(2);
		}
		
		// 美颜
		data.beautyData.textId = textureId;
		data.beautyData.drawable2d = mRectDrawable;
		// Beauty draws into the engine's framebuffer, and its result is then read back through
		// getBeautyTexture.
		data.beautyData.frameBufferId = effectEngine.getFrameBufferId();
		mBeautyRender.draw(data.beautyData);
		textureId = effectEngine.getBeautyTexture();
		
		// 滤镜
		if (data.colorFilter != null) {
			// The filter draws into framebuffer 1 and its result is read through getFilterTexture;
			// with no filter, the beauty texture goes on unchanged.
			effectEngine.bindFrameBuffer(1);
			data.colorFilter.draw(textureId, image.getWidth(), image.getHeight() , mRectDrawable.getVertexArray(), mRectDrawable.getTexCoordArray());
			EffectEngine.unbindFrameBuffer();
			textureId = effectEngine.getFilterTexture();
		}
		// 礼物
		effectEngine.setGiftControl(mImageData.giftControl);
		effectEngine.setInputTexture(textureId);
		// 模糊
		effectEngine.setBgBlur(mImageData.isBgBlur);
		if (mImageData.isBgBlur) {
			// Uses the same height-over-width ratio as the circle case.
			effectEngine.setBlurParams(FaceDetector.getInstance().getSegmentTexture(), FaceDetector.getInstance().getSegmentSize(), 1f * image.getHeight() / image.getWidth());
		}
		// 暗角
		effectEngine.setCornerController(mImageData.cornerCtrl);
		EffectParams effectParams = new EffectParams();
		effectParams.mirror = false;
		effectParams.rotation = 0;
		effectParams.width = image.getWidth();
		effectParams.height = image.getHeight();
		effectParams.offsetY = mImageData.offsetY;
		effectParams.drawable = mRectDrawable;
		effectParams.blurSmall = mImageData.isBlurSmall;
		effectEngine.render(null, FaceDetector.getInstance().getOrientation(), effectParams);
		// Only the uploaded bitmap texture is deleted; the engine's own textures stay.
		GLES20.glDeleteTextures(1, new int[]{srcTextureId}, 0);
		l = System.currentTimeMillis()-l;
	}
	
	@Override
	public int onFaceu(int width, int height, int quality, boolean mirror,
			long timeStamp) {
		// Throwable is caught so a failure here only prints a stack trace and the method still
		// returns 0. Face i is rendered with its own landmarks, angles and info, and passes i + 1
		// as its number.
		try {
			if (mImageData != null && mImageData.isFaceFind && mImageData.mFaceuEffect != null) {
				PointF[][] faceLandmark = FaceDetector.getInstance().getFaceLandmarks();
				if (faceLandmark != null) {
					for (int i = 0; i < faceLandmark.length; i++) {
						mImageData.mFaceuEffect.render(faceLandmark[i], width, height, width, height, mirror, mImageData.faceuIndex, mImageData.isFrontCamera,
								FaceDetector.getInstance().getFaceAngles()[i], true, i+1, FaceDetector.getInstance().getFaceInfo(i));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Per-frame input, set by the caller before each draw; onFaceu reads isFaceFind, mFaceuEffect,
	 * faceuIndex and isFrontCamera.
	 */
	public static class ImageData {
		public Bitmap bitmap;
		public BeautyRender.BeautyData beautyData;
		public boolean isBgBlur;
		public CornerController cornerCtrl;
		public boolean isCircle;
		public GiftController giftControl;
		public ColorFilter colorFilter;
		public boolean isFrontCamera;
		public FaceuEffect mFaceuEffect;
		public int offsetY;
		public long timestamp;
		public int cameraOri;
		public int screenOri;
		public int faceuIndex;
		public boolean isBlurSmall;
		public boolean isFaceFind;
	}
	
}

/*
 * Implements a still-photo camera mode on top of AbsCameraMode. init and initEngineCommonParam
 * copy the saved picture size, flash and zoom settings into the engine parameters, and
 * applySetting pushes later setting changes into the engine or the event dispatcher. A capture
 * starts in startCaptureWithTimer, which may run a timer or autofocus, or go straight to
 * takePicture for a single shot or capturePhoto for multi-shot. A single-shot JPEG arrives in
 * onPictureTaken2, where it is decoded, optionally cropped square, mirrored for the front camera,
 * saved and handed to an editing activity chosen from the launching intent. Multi-shot frames
 * collect in multiCaptureManager until it reports finished; saveMultiPicture then saves and
 * forwards the combined bitmap.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.os.Build;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.JNI_UTILS;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera365.ArcGlobalDef;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

/**
 * Receives touch input and the engine's shutter, postview and picture callbacks. The configMgr,
 * cameraEngine, uiController and similar fields used throughout come from AbsCameraMode and are
 * shared with it.
 */
public class ModeBaseCamera extends AbsCameraMode implements View.OnTouchListener,
		CameraEngine.PictureCallback, CameraEngine.PostViewCallback,
		CameraEngine.ShutterCallback {
	private final static String TAG = "ModeBaseCamera ";
	// State of the camera
	protected int orientation = 0;
	protected boolean isLocked = false;
	/**
	 * Set by focusAt only when the touch-shot config equals 2, and cleared at the start of every
	 * takePicture.
	 */
	protected boolean isTouchFocused = false;
	protected Animation cameraAnimation;
	/**
	 * Finger distance when a pinch begins; onMultiTouchZoom divides the current span by it.
	 */
	private float zoomSpan = 0;
	/**
	 * Zoom value read from config when a pinch begins; each pinch step is scaled from this value
	 * rather than from the previous step.
	 */
	private int startZoom = 0;
	/**
	 * Cleared when startCaptureWithTimer begins a capture, and set back to true only in
	 * CapturePictureCallback once a multi-shot frame arrives.
	 */
	private boolean canCapture = true;// 防止多次点击连拍

	public ModeBaseCamera(Context context) {
		super(context);
	}

	public ModeBaseCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ModeBaseCamera(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean init(AbsCameraMode.ModeBaseInfo modeBaseInfo) {
		// Everything below runs only when base init succeeds; otherwise false is returned and the
		// switch listener is left untouched.
		boolean result = super.init(modeBaseInfo);
		if (result) {
			timeRecorder.recordFirstTime();
			// flash
			if (configMgr.getConfig(ConfigMgr.KEY_FLASH_MODE).success) {
				makeupSwitchListener.setFlashEnabled(true);
			} else {
				makeupSwitchListener.setFlashEnabled(false);
			}
			
			// front camera options
			if (configMgr.isBackCamera()) {
				makeupSwitchListener.setFrontOptionsEnabled(false);
				makeupSwitchListener.setFrontOptionsVisible(false);
			} else {
				makeupSwitchListener.setFrontOptionsEnabled(true);
				makeupSwitchListener.setFrontOptionsVisible(true);
			}
			
			// zoom setting
			MParameters parameters = cameraEngine.getMParameters();
			// The zoom controller's range is 0 to getMaxZoom; a zoom-change listener is registered
			// only when smooth zoom is also supported.
			if (parameters.isZoomSupported()) {
				int maxZoomValue = parameters.getMaxZoom();
				zoomController.setZoomRange(0, maxZoomValue);
				if (parameters.isSmoothZoomSupported()) {
					cameraEngine.setZoomChangeListener(this);
				}
			}

			// hide overlay view
			overlayView.setVisibility(false);

			LogUtils.log(4, "ModeBaseCamera addComponent cost: "
					+ timeRecorder.get_I_TimeSpace());
			timeRecorder.recordSecondTime();
			LogUtils.log(4,
					"ModeBaseCamera init basecamera cost: "
							+ timeRecorder.get_II_TimeSpace());
			return true;
		}
		return false;
	}

	@Override
	protected void unInitEngineParam(MParameters parameters) {
		LogUtils.log(4, TAG
				+ "unInitEngineParamByMode remove face, object, FR");
	}

	@Override
	public void release() {
		// The capture UI is disabled before onStop and the base release run.
		if (uiController != null) {
			uiController.setCaptureUIEnabled(false);
		}
		onStop();
		super.release();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The base class handles the key first; the back-key logic below runs only when the base
		// did not consume it.
		boolean result = super.onKeyUp(keyCode, event);
		if (!result) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
				break;
			case KeyEvent.KEYCODE_BACK:
				// The back key is consumed while cameraState is 8 (set by takePicture) or 16. In
				// any other state the false result from the base is returned, leaving the key to
				// default handling.
				if (8 == cameraState) {
					LogUtils.log(4, TAG
							+ "capturing or focusing, can't quit");
					result = true;
					break;
				} else if (16 == cameraState) {
					LogUtils.log(4, TAG
							+ "go to preview, cancel selfshot timer, for key back down");
					result = true;
					break;
				}
				return result;
			default:
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	public void onPause() {
		LogUtils.log(4, TAG + "onPause <----");
		// State 16 is only logged here; nothing is cancelled before the base onPause runs.
		switch (cameraState) {
		case 16:
			LogUtils.log(4, TAG
					+ "go to preview , cancel selfshot timer, for onpause ");
			break;
		}
		super.onPause();
		LogUtils.log(4, TAG + "ModeCamera onPause mCameraState="
				+ cameraState + "---->");
	}

	@Override
	public int applySetting(int ui, Object value) {
		// Settings handled here return 0; unknown ids fall through to the base class and return
		// its value.
		int result = 0;
		switch (ui) {
		case 117901313:
			MParameters parameters = cameraEngine.getMParameters();
			// The value must be an MSize, or the cast throws. After the picture size is applied, a
			// matching preview size is derived from it and the screen size, then dispatched.
			MSize si = ((MSize) value);
			parameters.setPictureSize(si);
			cameraEngine.setParameters(parameters);
			MSize sp = configMgr.getSizeConfig(ConfigMgr.KEY_PREVIEW_SIZE,
					si, UIGlobalDef.screenSize, 1);
			eventDispatcher.dispatch(117571652, sp);
			LogUtils.log(4, TAG
					+ "^^^ Set image size, new W:" + ((MSize) value).width
					+ " H:" + ((MSize) value).height);
			break;
		case 117901318:
			LogUtils.log(4, TAG + "^^^ Set Location Tag" + ":" + value);
			if (eventDispatcher != null) {
				// An Integer value of 1 dispatches true and any other value dispatches false;
				// nothing is sent when the dispatcher is null.
				if (((Integer) value).intValue() == 1) {
					eventDispatcher.dispatch(41, true);
				} else {
					eventDispatcher.dispatch(41, false);
				}
			}
			break;
		case 117901396:
			MParameters parameters1 = cameraEngine.getMParameters();
			parameters1.setFlashMode(((Integer) value).intValue());
			cameraEngine.setParameters(parameters1);
			LogUtils.log(4, TAG + "^^^ Set flash mode:" + value);
			break;
		case 117901409:
			// A value of 1 enables the capture UI; any other value disables it.
			uiController.setCaptureUIEnabled(1 == ((Integer) value).intValue());
			break;
		default:
			result = super.applySetting(ui, value);
			break;
		}
		return result;
	}

	@Override
	public void onShutter() {
		// With volume at 0 the shutter vibrates instead: no delay, 100 ms on, 150 ms off, 100 ms
		// on; -1 tells the vibrator not to repeat.
		if (getVolume() == 0) {
			//取得Vibrator的实体
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
			// 设置震动的周期
			long[] pattern = { 0, 100, 150, 100 };
			vibrator.vibrate(pattern, -1);
		}
	}

	@Override
	public void onPostView(Object data) {
		LogUtils.log(4, TAG+ "onPostView ....");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the capture UI that release and updateOrientation turn off.
		if (uiController != null) {
			uiController.setCaptureUIEnabled(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void setFocusMode(int focusMode) {
		// Does nothing while no focus controller exists.
		if (focusController != null) {
			focusController.setFocusMode(focusMode);
		}
	}

	@Override
	protected boolean initEngineCommonParam(MParameters parameters) {
		LogUtils.log(4, TAG+ "Camera  initEngineCommonParam <----");

		// The engine is put in still-camera mode before the parameters are filled. Picture size,
		// flash and zoom are each written only when their config reports success, so a missing
		// entry leaves that parameter as it was.
		this.cameraEngine.setMode(CameraEngine.MODE.CAMERA);
		// Size & Format
		ConfigMgr.MConfigResult result = configMgr.getConfig(ConfigMgr.KEY_PICTURE_SIZE);
		if (result.success) {
			MSize imageSize = (MSize) result.value;
			parameters.setPictureSize(imageSize);
			LogUtils.log(4, TAG+ "camera init, set iImageSize w " + imageSize.width + " h" + imageSize.height);
		}
		
		// flash mode
		result = configMgr.getConfig(ConfigMgr.KEY_FLASH_MODE);
		if (result.success) {
			int flashMode = ((Integer) result.value).intValue();
			parameters.setFlashMode(flashMode);
			LogUtils.log(4, TAG
					+ "camera init, set flashMode " + flashMode);
		}
		
		// zoom
		result = configMgr.getConfig(ConfigMgr.KEY_ZOOM);
		if (result.success) {
			int zoomValue = ((Integer) result.value).intValue();
			parameters.setZoom(zoomValue);
			LogUtils.log(4, TAG
					+ "camera init, get zoomNum: " + zoomValue + " set zoom "
					+ zoomValue);
		}

		uiController.setCaptureUIEnabled(true);

		LogUtils.log(4, TAG + "Camera  initEngineCommonParam ---->");

		return true;
	}

	@Override
	protected void initPreviewSize(MParameters parameters) {
		// pre size
		MSize imageSize = (MSize) configMgr
				.getConfig(ConfigMgr.KEY_PICTURE_SIZE).value;
		MSize previewSize = configMgr.getSizeConfig(
				ConfigMgr.KEY_PREVIEW_SIZE, imageSize,
				UIGlobalDef.screenSize, 1);
		eventDispatcher.dispatch(
				117571652, previewSize);
		LogUtils.log(4, TAG+ "camera init, get previewSize"+ previewSize.width + "," + previewSize.height);
	}

	protected MSize getCurrentImageSize() {
		// Returns 1x1 when there is no image handle or file name; otherwise the native call fills
		// in the size.
		MSize result = new MSize(1, 1);
		if (imageHandle != 0 && fileName != null)
			JNI_UTILS.GetImageSize(imageHandle, fileName, result);
		return result;
	}

	protected void updateOrientation() {
		// The capture UI is disabled here and re-enabled by onCapturingChanged(false). The back
		// camera uses sensor orientation + 90 and the front uses device orientation + 270, each
		// plus a per-mode fix, taken mod 360. Example: back, sensorOrientation 90, fix 0 gives
		// 180; front, deviceOrientation 90, fix 0 gives 360 % 360 = 0.
		uiController.setCaptureUIEnabled(false);
		if (configMgr.isBackCamera()) {
			orientation = (sensorOrientation + 90 + modeInfo.backCaptureFix) % 360;
		} else {
			orientation = (deviceOrientation + 270 + modeInfo.frontCaptureFix) % 360;
		}
		LogUtils.log(4, TAG+ "orientation = " + orientation);
	}

	/**
	 * Starts touch focusing at the given point.
	 * 
	 * @param iX
	 * @param iY
	 * @return always 0
	 */
	protected int focusAt(int iX, int iY) {
		// Nothing happens without a preview controller. The touch point is always sent, and a
		// second event with the touch-focused flag follows only when touch-shot is 2.
		if (previewController != null) {
			Point pos = new Point(iX, iY);
			previewController.sendEvent(
					117571586, pos);
			ConfigMgr.MConfigResult result = configMgr.getConfig(ConfigMgr.KEY_TOUCH_SHOT);
			if (result != null && result.success
					&& ((Integer) result.value).intValue() == 2) {
				isTouchFocused = true;
				previewController.sendEvent(
						117571588, null);
			}
		}
		return 0;
	}

	@Override
	protected void onCapturingChanged(boolean isTakingPicture) {
		super.onCapturingChanged(isTakingPicture);
		// Only the end of a capture re-enables the UI; the start leaves it as it is.
		if (!isTakingPicture) {
			uiController.setCaptureUIEnabled(true);
		}
	}

	@Override
	public boolean onGesture(int type, int x, int y, int w) {
		boolean ret = false;
		LogUtils.log(4, TAG+ " onGestureCallback nMessage" + " " + type);
		// Only gesture type 4 is handled: a UI event is posted, then focusing starts at the touch
		// point. The method returns false for every type.
		switch (type) {
		case 4:
			postUIEvent(117571659, null);
			focusAt(x, y);
			break;
		}

		return ret;
	}

	protected int getJpegQuality(int defQuality) {
		// From API 9 on, CameraProfile maps defQuality to a JPEG quality for the current camera
		// id; earlier versions get a fixed 95.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int cameraId = ((Integer) configMgr.getConfig(ConfigMgr.KEY_CAMERA_ID).value).intValue();
			return CameraProfile.getJpegEncodingQualityParameter(cameraId,
					defQuality);
		} else {
			return 95;
		}
	}
	
	@Override
	public boolean takePicture() {
		// Orientation is computed before the shot so onPictureTaken2 saves with it. A silent shot
		// passes null in place of this object as shutter callback. State 8 makes onKeyUp consume
		// the back key.
		isTouchFocused = false;
		updateOrientation();
		if ((Boolean)configMgr.getConfig(ConfigMgr.KEY_SILENT_SHOT).value) {
			cameraEngine.startCapture(null, null, this, null);
		} else {
			cameraEngine.startCapture(this, null, this, null);
		}
		onCapturingChanged(true);
		cameraState = 8;
		return true;
	}

	@Override
	public void onPictureTaken2(byte[] arrayFromCamera) {
		// Analytics events are sent for the camera side, and also for the launching intent's
		// action_type when it is 2 or 3.
		if (configMgr.isBackCamera()) {
			MobclickAgent.onEvent(context, "selfcapture_backcapture");
		} else {
			MobclickAgent.onEvent(context, "selfcapture_frontcapture");
		}
		int action_type= ((Activity)context).getIntent().getIntExtra("action_type",0);
		if (action_type== 2) {
			MobclickAgent.onEvent(context, "beautify_capturephoto");
		}else if (action_type== 3) {
			MobclickAgent.onEvent(context, "makeup_capturephoto");
		}
		LogUtils.log(4, TAG+ "onPictureTaken <----");
		
		if (storeInPrimaryDir) {
			fileName = JUtils.createFilePath(ArcGlobalDef.primaryDir, "IMG_", ".jpg");
		} else {
			fileName = JUtils.createFilePath(ArcGlobalDef.secondaryDir, "IMG_", ".jpg");
		}
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(arrayFromCamera, 0, arrayFromCamera.length);
		boolean is1to1 = false;
		// A square crop is forced for actionType 32768. Otherwise the crop happens only when the
		// is_1to1 preference is stored as false; a missing preference reads as true, so no crop.
		if (actionType == 32768) {
			is1to1 = true;
		}else{
			is1to1 = !PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("is_1to1", true);
		}
		if (is1to1) {
			// Keeps the centred square of the shorter side. Example: 4000x3000 gives size 3000,
			// startX (4000-3000)/2 = 500, startY 0.
			int bitmapW = bitmap.getWidth();
			int bitmapH = bitmap.getHeight();
			int size = bitmapW > bitmapH ? bitmapH : bitmapW;
			int startX = bitmapW > bitmapH ? (bitmapW - bitmapH) / 2 : 0;
			int startY = bitmapW > bitmapH ? 0 : (bitmapH - bitmapW) / 2;
			bitmap = Bitmap.createBitmap(bitmap, startX, startY, size, size, null,false);
		}
		
		// Front-camera frames are mirrored before saving.
		if (!configMgr.isBackCamera()) {
			bitmap = BitmapUtils.flip(bitmap, false, true);
		}
		
		
		boolean isFromOutSide  = false;
		isFromOutSide = ((Activity)context).getIntent().getBooleanExtra("is_from_outside", false);
		// For an outside launch, actionType is reset to 0, which routes to the beautify branch
		// below, and the caller's file name replaces the generated path.
		if (isFromOutSide) {
			actionType = 0;
			fileName = ((Activity)context).getIntent().getStringExtra("filename");
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bitmap!=null) {
			// Re-encodes at JPEG quality 100 and saves with the orientation computed in
			// takePicture. onCapturingChanged(false) then re-enables the capture UI.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			photoSaver.savePicture(byteArray, fileName,
					true, orientation,storeInPrimaryDir);
			previewController.reset();
			onCapturingChanged(false);
			Intent intent = new Intent();
			intent.putExtra("filename", fileName);
			intent.putExtra("source", 3);
			// The next screen is chosen in order: the face-detect-first global, then action_type 9
			// on the launching intent, then actionType 0, 32768, 4098 or 5632 (beautify, request
			// 260), then the 16384 and 12800-12803 group (face detect, 258), then 12804. Any other
			// actionType starts nothing.
			if (ArcGlobalDef.isFaceDetectFirst()) {
				intent.setAction("velbevik.action.facedetect");
				((Activity)context).startActivityForResult(intent, 258);
			} else if (((Activity) context).getIntent().getIntExtra("action_type", 0) == 9) {
				intent.setAction("velbevik.action.landscape");
				((Activity) context).startActivityForResult(intent,289);
			} else if ((actionType == 0)
					|| (actionType == 32768)
					|| (actionType == 4098)
					|| (actionType == 5632)) {
				intent.setAction("velbevik.action.facebeautify");
				intent.putExtra("is_from_selfshow",((Activity) context).getIntent().getBooleanExtra("is_from_selfshow", false));
				intent.putExtra("is_from_college",((Activity) context).getIntent().getBooleanExtra("is_from_college", false));
				intent.putExtra("extra_is_from_writeacticle", ((Activity) context).getIntent().getBooleanExtra("extra_is_from_writeacticle", false));
				intent.putExtra("is_from_outside", isFromOutSide);
				intent.putExtra("is_from_wechat", ((Activity) context).getIntent().getBooleanExtra("is_from_wechat", false));
				intent.putExtra("wechat_transaction", ((Activity) context).getIntent().getStringExtra("wechat_transaction"));		
				// For 4098 the caller's EXTRA_OUTPUT target is passed on along with the
				// action_image_capture flag.
				if (actionType == 4098) {
					intent.putExtra("action_image_capture", true);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,(Parcelable) ((Activity) context).getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
				}
				((Activity) context).startActivityForResult(intent,
						260);
			} else if (actionType == 16384
					|| actionType == 12800
					|| actionType == 12801
					|| actionType == 12802 
					|| actionType == 12803) {
				intent.setAction("velbevik.action.facedetect");
				// The caller's makeup, hair and college extras are copied unchanged, with defaults
				// of false, null, 0 or -1.
				intent.putExtra("extra_is_from_addmakeup",((Activity) context).getIntent().getBooleanExtra("extra_is_from_addmakeup", false));
				intent.putExtra("extra_is_from_trymakeup",((Activity) context).getIntent().getBooleanExtra("extra_is_from_trymakeup", false));
				intent.putExtra("extra_is_from_tryhair",((Activity) context).getIntent().getBooleanExtra("extra_is_from_tryhair", false));
				intent.putExtra("extra_is_from_promotion_modeling",((Activity) context).getIntent().getBooleanExtra("extra_is_from_promotion_modeling", false));
				intent.putExtra("extra_college_mid", ((Activity) context).getIntent().getStringExtra("extra_college_mid"));
				intent.putExtra("college_cid", ((Activity) context).getIntent().getStringExtra("college_cid"));
				intent.putExtra("extra_college_gid", ((Activity) context).getIntent().getIntExtra("extra_college_gid", 0));
				intent.putExtra("extra_trymakeup_filename", ((Activity) context).getIntent().getStringExtra("extra_trymakeup_filename"));
				intent.putExtra("extra_hair_template_id",((Activity) context).getIntent().getIntExtra("extra_hair_template_id",-1));
				intent.putExtra("extra_hair_template_color_index",((Activity) context).getIntent().getIntExtra("extra_hair_template_color_index",-1));
				((Activity) context).startActivityForResult(intent,258);
			}else if(actionType == 12804){
				String requestString = ((Activity) context).getIntent().getStringExtra("extra_promotion_upload_original");
				// A value of "1" returns result 548 to the caller and finishes the activity,
				// skipping the closing log. Non-numeric text makes parseInt throw
				// NumberFormatException.
				if ((requestString != null) && (Integer.parseInt(requestString) == 1)) {
					((Activity) context).setResult(548,intent);
					((Activity) context).finish();
					return;
				} else {
					intent.setAction("velbevik.action.facedetect");
					((Activity) context).startActivityForResult(intent,258);
				}
			}
			LogUtils.log(4, TAG + "onPictureTaken ---->");
		}
	}

	@Override
	public void onFocusStart() {}

	@Override
	public void onFocusEnd() {}

	@Override
	public boolean onMultiTouchBegin(TouchEventDetector detector) {
		ConfigMgr.MConfigResult config = configMgr.getConfig(ConfigMgr.KEY_ZOOM);
		// Pinch zoom is refused (true is returned) when no zoom config exists. Otherwise the start
		// span and zoom are recorded and the capture UI is disabled for the gesture.
		if (!config.success) {
			return true;
		}
		if (zoomController != null) {
			uiController.setCaptureUIEnabled(false);
			zoomSpan = detector.getCurrentSpan();
			startZoom = (Integer)config.value;
			zoomController.beginZoom();
			LogUtils.log(4, TAG + "OnMultiTouchBegin mZoomSpan:"
					+ zoomSpan + " mStartZoom:" + startZoom);
		}
		return false;
	}

	@Override
	public boolean onMultiTouchZoom(TouchEventDetector detector) {
		if (zoomController != null) {
			MParameters parameters = cameraEngine.getMParameters();
			// Only half the span change is applied. Zoom is scaled about -max/2 and clamped to
			// 0..max, with max/2 using integer division. Example: startZoom 10, max 30; doubling
			// the span gives ratio 1.5, so 1.5*(10+15)-15 = 22.5, giving 22; halving it gives
			// 0.75*25-15 = 3.75, giving 3.
			float ratio = 1 + (detector.getCurrentSpan() / zoomSpan - 1) / 2;
			if (ratio != 1) {
				int maxZoomValue = parameters.getMaxZoom();
				int zoomValue = (int) (ratio * (startZoom + maxZoomValue / 2) - maxZoomValue / 2);
				if (zoomValue < 0) {
					zoomValue = 0;
				} else if (zoomValue > maxZoomValue) {
					zoomValue = maxZoomValue;
				}
				zoomController.setZoomValue(zoomValue);
			}
		}
		return false;
	}

	@Override
	public void onMultiTouchEnd(TouchEventDetector detector) {
		LogUtils.log(4, TAG + "OnMultiTouchEnd");
		// The capture UI is re-enabled when the pinch ends, whatever zoom was reached.
		uiController.setCaptureUIEnabled(true);
	}

	@Override
	public void startCaptureWithTimer() {
		// A finished multi-shot set is saved instead of taking a new shot. Otherwise a capture
		// starts only while canCapture is true. When startTimer returns false the capture begins
		// at once: through autofocus if supported (its callback continues), else through the
		// multi-shot or single-shot path.
		if (multiCaptureManager.isFinished()) {
			saveMultiPicture();
		} else {
			if (canCapture) {
				canCapture = false;
				TimerController timerController = new TimerController(context,
						timerHost, configMgr);
				timerController.setTimerCallback(new TimerCallbackListener(this));
				if (!timerController.startTimer()) {
					if (cameraEngine.getMParameters().isAutoFocusSupported()) {
						cameraEngine
								.autoFocus(new FocusCompleteCallback(this));
					} else if (multiCaptureManager.isMulti()) {
						capturePhoto();
					} else {
						takePicture();
					}
				}
			}
		}
	}
	
	void capturePhoto() {
		// Like takePicture, but CapturePictureCallback collects each frame rather than saving it.
		if ((Boolean)configMgr.getConfig(ConfigMgr.KEY_SILENT_SHOT).value) {
			cameraEngine.takePicture(null, null, new CapturePictureCallback());
		} else {
			cameraEngine.takePicture(this, null, new CapturePictureCallback());
		}
	}

	private class CapturePictureCallback implements Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Orientation is recomputed here with the updateOrientation formula, since
			// capturePhoto does not call it. Each frame is mirrored for the front camera and
			// stored with its orientation. The preview restarts for the next frame unless the set
			// is finished, and canCapture is restored so the next press can take another frame.
			if (configMgr.isBackCamera()) {
				orientation = (sensorOrientation + 90 + modeInfo.backCaptureFix) % 360;
			} else {
				orientation = (deviceOrientation + 270 + modeInfo.frontCaptureFix) % 360;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (!configMgr.isBackCamera()) {
				bitmap = BitmapUtils.flip(bitmap, false, true);
			}
			multiCaptureManager.addPicture(bitmap, orientation);
			if (multiCaptureManager.isFinished()) {
				saveMultiPicture();
			} else {
				cameraEngine.restartPreview();
			}
			canCapture = true;
		}
	}

	private void saveMultiPicture() {
		// The combined bitmap is saved with rotation 0; each frame's orientation was already
		// passed to addPicture.
		Bitmap bitmap = multiCaptureManager.getMultiBitmap();
		
		if (storeInPrimaryDir) {
			fileName = JUtils.createFilePath(ArcGlobalDef.primaryDir, "IMG_", ".jpg");
		} else {
			fileName = JUtils.createFilePath(ArcGlobalDef.secondaryDir, "IMG_", ".jpg");
		}
		boolean isFromOutSide  = false;
		isFromOutSide = ((Activity)context).getIntent().getBooleanExtra("is_from_outside", false);
		if (isFromOutSide) {
			actionType = 0;
			fileName = ((Activity)context).getIntent().getStringExtra("filename");
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bitmap!=null) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			photoSaver.savePicture(byteArray, fileName, true, 0,storeInPrimaryDir);
			Intent intent = new Intent();
			intent.putExtra("filename", fileName);
			intent.putExtra("source", 3);
			intent.setAction("velbevik.action.facebeautify");
			intent.putExtra("is_from_selfshow",((Activity) context).getIntent().getBooleanExtra("is_from_selfshow", false));
			intent.putExtra("is_from_college",((Activity) context).getIntent().getBooleanExtra("is_from_college", false));
			intent.putExtra("extra_is_from_writeacticle", ((Activity) context).getIntent().getBooleanExtra("extra_is_from_writeacticle", false));
			intent.putExtra("is_from_outside", isFromOutSide);
			intent.putExtra("is_from_wechat", ((Activity) context).getIntent().getBooleanExtra("is_from_wechat", false));
			intent.putExtra("wechat_transaction", ((Activity) context).getIntent().getStringExtra("wechat_transaction"));		
			// The beautify screen also receives the multi type, the grid index from the switch
			// listener, and the makeup flag as 1 or 0.
			intent.putExtra("extra_multi_type", multiCaptureManager.getMultiType());
			intent.putExtra("extra_multi_row_column", makeupSwitchListener.getMultiIndex());
			intent.putExtra("extra_multi_makeup", multiCaptureManager.getIsMakeup()?1:0);
			if (actionType == 4098) {
				intent.putExtra("action_image_capture", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,(Parcelable) ((Activity) context).getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			}
			((Activity) context).startActivityForResult(intent,260);
			// The collected frames are cleared only after a non-null combined bitmap has been
			// saved and forwarded.
			multiCaptureManager.clear();
		}
	}
}

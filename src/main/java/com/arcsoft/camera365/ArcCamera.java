package com.arcsoft.camera365;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.modemgr.CameraManager;
import com.arcsoft.camera.systemmgr.MediaIntentUtils;
import com.arcsoft.camera.ui.UIGlobalDef;

import java.io.File;

/**
 * The selfie camera screen. It opens the camera engine, builds the camera manager for the launch
 * mode the intent asks for (MediaIntentUtils.getCaptureMode) and follows the activity's life.
 * The photo is handed to the next screen (beautify, face detection, landscape) for a result; that
 * result is passed back to the caller and the camera closes.
 */
public class ArcCamera extends Activity {
	private static final int LAUNCH_IMAGE_CAPTURE = 4098;
	private static final int RESULT_IMAGE_CAPTURE_SAVED = 530;
	private int launchMode = 0;
	private CameraEngine cameraEngine;
	private ConfigMgr configMgr;
	private CameraManager cameraManager;
	/** Where the beautify screen saves the photo for an IMAGE_CAPTURE caller that gave no output. */
	private File inlineFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		UIGlobalDef.init(this);
		CameraStore.getInstance().init(getApplicationContext());
		new CamApplication().initResources(getApplicationContext());

		cameraEngine = new CameraEngine();
		cameraEngine.initCameraInfo(false);
		cameraEngine.create(0);
		configMgr = new ConfigMgr(this, cameraEngine);

		launchMode = MediaIntentUtils.getCaptureMode(this);
		int sourceType = getIntent().getIntExtra("action_type", 0);
		cameraManager = new CameraManager(this);
		setContentView(cameraManager);
		cameraManager.setup(cameraEngine, configMgr, sourceType, launchMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.resumeFromPause();
	}

	@Override
	protected void onPause() {
		cameraManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		cameraManager.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return cameraManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return cameraManager.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	/**
	 * An IMAGE_CAPTURE caller that gave no output: the beautify screen saves into a file of the
	 * camera's own, which goes back inline (onActivityResult).
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (launchMode == LAUNCH_IMAGE_CAPTURE && intent.getBooleanExtra("action_image_capture", false)
				&& MediaIntentUtils.getOutputUri(this) == null) {
			inlineFile = new File(getCacheDir(), "image-capture.jpg");
			inlineFile.delete();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(inlineFile));
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * The result of the screen the photo went to goes back to the camera's caller unchanged; for an
	 * IMAGE_CAPTURE caller, a photo written to its output (530) is returned as RESULT_OK with the
	 * output Uri, or, when the caller gave none, inline (MediaIntentUtils.saveOutput).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_IMAGE_CAPTURE_SAVED && launchMode == LAUNCH_IMAGE_CAPTURE) {
			if (inlineFile != null) {
				byte[] photo = com.qihoo.share.util.ShareUtil.readFromFile(inlineFile.getPath(), 0, -1);
				inlineFile.delete();
				inlineFile = null;
				if (photo != null) {
					MediaIntentUtils.saveOutput(this, photo);
					return;
				}
			}
			MediaIntentUtils.setResultUri(this, data == null ? null : data.getData());
			return;
		}
		setResult(resultCode, data);
		finish();
	}
}

/*
 * Records video from a CameraPreview with MediaRecorder. onCreate reads isFrontCamera from the
 * intent, fixes a 640x480 preview, chooses the camera facing and posts LowStartTask to run one
 * second later. A control fragment added by addControlFragment reports back through recordListener
 * and controlListener, adapters that hold this activity. startRecording builds a fresh recorder
 * each time and stopRecording releases it, and the two flags of stopRecording decide which failure
 * toast appears. recorder, camera and profile are shared fields, and onPause stops any recording
 * in progress.
 */
package com.bralefen.effvideo;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bralefen.StorageHelper;
import com.bralefen.base.ActivityHandler;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.MessageCallback;
import com.bralefen.interact.CallbackListener;
import com.bralefen.utils.ToastUtils;
import com.bralefen.view.CameraPreview;
import com.velbevik.show.R;

import java.util.ArrayList;

public class LocalVideoLowActivity extends BaseFragmentActivity implements
		MessageCallback {

	RelativeLayout rootLayout;
	LocalVideoControlFragment controlFragment;
	CameraPreview cameraPreview;
	private ActivityHandler handler = new ActivityHandler(this);

	@Override
	public final void handleMessage(Message msg) {
	}

	String outputPath = null;
	public boolean isFrontCamera = true;

	CallbackListener recordListener = new CoverListenerAdapter(this);

	private RecordCallback controlListener = new ControlListenerAdapter(this);

	MediaRecorder recorder = null;
	CamcorderProfile profile = null;
	Camera camera = null;

	private int previewWidth = 640;
	private int previewHeight = 480;

	ArrayList<LocalVideoInfo> recordedVideos = new ArrayList<LocalVideoInfo>();

	/**
	 * Flipped by togglePause; true while the preview is paused.
	 */
	boolean paused = false;

	/**
	 * commitAllowingStateLoss lets the add go through even after state was saved; the record
	 * callback is wired to the new instance right after.
	 */
	public final void addControlFragment() {
		controlFragment = LocalVideoControlFragment.newInstance();
		controlFragment.callbackListener = recordListener;
		controlFragment.setDeviceSupport(false);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.rl_main_low, controlFragment)
				.commitAllowingStateLoss();
		controlFragment.setRecordCallback(controlListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_video_low);
		Window window = getWindow();
		window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		if (intent != null) {
			try {
				this.isFrontCamera = intent.getBooleanExtra("isFrontCamera", true);
				intent.getStringExtra("label");
			} catch (Exception e) {
			}
		}

		rootLayout = (RelativeLayout) findViewById(R.id.rl_main_low);
		cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
		cameraPreview.setPreviewSize(previewWidth, previewHeight, previewWidth, previewHeight);

		// If front was asked for but the device has none, the back camera is used.
		if (isFrontCamera && CameraPreview.hasFrontCamera()) {
			cameraPreview.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
		} else {
			cameraPreview.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		// Camera work is deferred one second through LowStartTask.
		handler.postDelayed(new LowStartTask(this),1000);
		

		// Under 200 MB free only shows a warning; recording is not blocked.
		if (StorageHelper.getAvailableSpaceMb(this) < 200) {
			ToastUtils.show(this,
					BaseApplication.getResString(R.string.sdcard_space_none_2_record_video));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Releases the recorder before the activity leaves the foreground, with no toast.
		stopRecording(false, false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	final void startRecording(String path) {
		// A recorder still held is stopped and released first, so at most one exists.
		if (recorder != null) {
			stopRecording(false, false);
		}
		outputPath = path;
		recorder = new MediaRecorder();
		recorder.reset();
		camera = cameraPreview.getCamera();
		if (camera != null) {
			try {
				// The preview size is read while the app still holds the camera lock; unlock must
				// come before setCamera so MediaRecorder can use the camera.
				Camera.Size previewSize = camera.getParameters().getPreviewSize();
				camera.unlock();
				recorder.setCamera(camera);
				recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				// QUALITY_HIGH is only a base. Video becomes H.264 at 1048576 bit/s at the preview
				// size, and audio becomes mono AAC at 64 kbit/s and 16 kHz, in an MPEG-4 file.
				profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
				profile.videoBitRate = 1048576;
				profile.videoCodec = MediaRecorder.VideoEncoder.H264;
				profile.videoFrameHeight = previewSize.height;
				profile.videoFrameWidth = previewSize.width;
				int orientation = cameraPreview.getDisplayOrientation();
				// the recorded size follows the display orientation
				if (orientation % 180 == 0) {
					RecordSize.setWidth(previewSize.width);
					RecordSize.setHeight(previewSize.height);
				} else {
					// Example: a 640x480 preview at orientation 90 is recorded as 480 wide and 640
					// high.
					RecordSize.setWidth(previewSize.height);
					RecordSize.setHeight(previewSize.width);
				}
				profile.audioChannels = 1;
				profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
				profile.audioBitRate = 64000;
				profile.audioSampleRate = 16000;
				profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
				recorder.setProfile(profile);
				// 60000 ms: the recorder stops itself after 60 seconds.
				recorder.setMaxDuration(60000);
				recorder.setOrientationHint(orientation);
				recorder.setOutputFile(path);
				// MediaRecorder needs this order: sources, then profile, output file, prepare and
				// start; a call out of order throws and lands in the catch.
				recorder.prepare();
				recorder.start();
				return;
			} catch (Exception e) {
			}
		}
		// Reached when no camera exists or a step threw. Since start never ran, stop() throws
		// IllegalStateException; the finally still releases the recorder, and the outer catch
		// shows failed_2_record_check_permission.
		stopRecording(false, true);
	}

	final void stopRecording(boolean isClickStop,
			boolean isFinishVideoLimitedLength) {
		try {
			if (recorder != null) {
				try {
					// stop() throws a RuntimeException when nothing usable was recorded; the
					// finally still frees the native recorder and clears the field.
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
				}
			}

			// The failure toast shows only for a stop the user did not ask for, with the limit
			// flag set.
			if (!isClickStop && isFinishVideoLimitedLength) {
				ToastUtils.show(this, getString(R.string.failed_2_record));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isFinishVideoLimitedLength) {
				ToastUtils.show(this,
						getString(R.string.failed_2_record_check_permission));
			}
		}
	}

	/**
	 * Passes false for the limit flag, so neither failure toast can appear.
	 */
	final void finishRecording(boolean isClickStop) {
		stopRecording(isClickStop, false);
	}

	public final void refreshCameraControls() {
		if (controlFragment == null || cameraPreview == null) {
			return;
		}

		// The preview restarts before the controls are updated.
		cameraPreview.restartPreview();

		boolean supportFList = cameraPreview != null ? CameraPreview.hasFrontCamera() : false;

		// With no front camera, a toast shows and the controls stay as they are; otherwise the
		// settings stay expanded only for the back camera.
		if (!supportFList) {
			ToastUtils.show(this,
					BaseApplication.getResString(R.string.front_camera_not_found));
		} else {
			controlFragment.setTopSettingsEnabled(false);

			if (cameraPreview.isFrontFacing()) {
				controlFragment.setSettingsExpanded(false);
			} else {
				controlFragment.setSettingsExpanded(true);
			}
		}
	}

	public final void togglePause() {
		if (controlFragment == null || cameraPreview == null) {
			return;
		}

		// Resuming disables the top settings again; pausing enables them.
		if (paused) {
			controlFragment.setTopSettingsEnabled(false);
			cameraPreview.resumePreview();
		} else {
			controlFragment.setTopSettingsEnabled(true);
			cameraPreview.pausePreview();
		}

		paused = !paused;
	}

}

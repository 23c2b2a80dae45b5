/*
 * Runs the same preview-and-record flow as LocalVideoLowActivity, inside a fragment. onCreateView
 * inflates the layout and finds the views. onActivityCreated then does the setup that needs the
 * host: keep-screen-on on its window, isFrontCamera from its intent, the 640x480 preview, the
 * camera facing, and a DelayedStartTaskFragment posted one second later. The control fragment is
 * nested through the child fragment manager and talks back through two adapters that hold this
 * fragment. Recording stops when the fragment pauses and when it is no longer visible to the user.
 */
package com.bralefen.effvideo;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralefen.StorageHelper;
import com.bralefen.base.ActivityHandler;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.MessageCallback;
import com.bralefen.interact.CallbackListener;
import com.bralefen.utils.ToastUtils;
import com.bralefen.view.CameraPreview;
import com.velbevik.show.R;

import java.util.ArrayList;

public class LocalVideoLowFragment extends BaseFragment implements MessageCallback {

  
  
	RelativeLayout rootLayout;

	LocalVideoControlFragment controlFragment;
	CameraPreview cameraPreview;
	/**
	 * Used only to post the delayed start; handleMessage ignores messages.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	@Override
	public final void handleMessage(Message msg) {
	}

	String outputPath = null;
	public boolean isFrontCamera = true;

	CallbackListener recordListener = new RecordListenerAdapter(this);

	private RecordCallback controlListener = new ControlListenerAdapterFragment(this);

	MediaRecorder recorder = null;
	CamcorderProfile profile = null;
	Camera camera = null;

	private int previewWidth = 640;
	private int previewHeight = 480;

	ArrayList<LocalVideoInfo> recordedVideos = new ArrayList<LocalVideoInfo>();

	boolean paused = false;

	/**
	 * The child fragment manager places the controls inside this fragment's own rl_main_low
	 * container.
	 */
	public final void addControlFragment() {
		controlFragment = LocalVideoControlFragment.newInstance();
		controlFragment.callbackListener = recordListener;
		controlFragment.setDeviceSupport(false);
		getChildFragmentManager().beginTransaction()
				.add(R.id.rl_main_low, controlFragment)
				.commitAllowingStateLoss();
		controlFragment.setRecordCallback(controlListener);
	}

	
	
	public static void reset(){
		
	}
	
	
	private View rootView;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are found here because onActivityCreated, which runs afterwards, uses
        // cameraPreview.
        rootView = inflater.inflate(R.layout.activity_local_video_low, null);
		
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_low);
		cameraPreview = (CameraPreview) rootView.findViewById(R.id.camera_preview);
        return rootView;
    }
    
	
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The flag goes on the host activity's window.
	    getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Options come from the host activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            try {
                this.isFrontCamera = intent.getBooleanExtra("isFrontCamera", true);
                intent.getStringExtra("label");
            } catch (Exception e) {
            }
        }

        cameraPreview.setPreviewSize(previewWidth, previewHeight, previewWidth, previewHeight);

        if (isFrontCamera && CameraPreview.hasFrontCamera()) {
            cameraPreview.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            cameraPreview.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        // Camera work starts one second later.
        handler.postDelayed(new DelayedStartTaskFragment(this),1000);
        // Under 200 MB free only shows a warning.
        if (StorageHelper.getAvailableSpaceMb(getActivity()) < 200) {
            ToastUtils.show(getActivity(),
                    BaseApplication.getResString(R.string.sdcard_space_none_2_record_video));
        }
	}

	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When hidden, for example as a pager moves away, any recording stops with no toast.
        if (!isVisibleToUser) {
            stopRecording(false, false);
        }
    }

    @Override
	public void onPause() {
		// Releases the recorder before the fragment pauses, with no toast.
		stopRecording(false, false);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	final void startRecording(String path) {
		// At most one recorder exists: one still held is stopped first.
		if (recorder != null) {
			stopRecording(false, false);
		}
		outputPath = path;
		recorder = new MediaRecorder();
		recorder.reset();
		camera = cameraPreview.getCamera();
		if (camera != null) {
			try {
				Camera.Size previewSize = camera.getParameters().getPreviewSize();
				// unlock must precede setCamera so MediaRecorder can drive the camera.
				camera.unlock();
				recorder.setCamera(camera);
				recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				// A base profile, overridden below: H.264 at 1048576 bit/s at the preview size,
				// mono AAC at 64 kbit/s and 16 kHz, in an MPEG-4 file.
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
					// A 640x480 preview at orientation 90 is recorded as 480x640.
					RecordSize.setWidth(previewSize.height);
					RecordSize.setHeight(previewSize.width);
				}
				profile.audioChannels = 1;
				profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
				profile.audioBitRate = 64000;
				profile.audioSampleRate = 16000;
				profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
				recorder.setProfile(profile);
				// The recorder stops itself after 60 seconds.
				recorder.setMaxDuration(60000);
				recorder.setOrientationHint(orientation);
				recorder.setOutputFile(path);
				// These calls must keep this order; one out of order throws into the catch below.
				recorder.prepare();
				recorder.start();
				return;
			} catch (Exception e) {
			}
		}
		// No camera or a failed step: stop() on a never-started recorder throws, so after the
		// finally releases it, the outer catch shows the check-permission toast.
		stopRecording(false, true);
	}

	final void stopRecording(boolean isClickStop,
			boolean isFinishVideoLimitedLength) {
		try {
			if (recorder != null) {
				try {
					// stop() throws when nothing usable was recorded; the finally still releases
					// and clears the recorder.
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
				}
			}

			// Shown only for a stop the user did not ask for, with the limit flag set.
			if (!isClickStop && isFinishVideoLimitedLength) {
				ToastUtils.show(getActivity(), getString(R.string.failed_2_record));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (isFinishVideoLimitedLength) {
				ToastUtils.show(getActivity(),
						getString(R.string.failed_2_record_check_permission));
			}
		}
	}

	/**
	 * The limit flag is false, so neither toast shows.
	 */
	final void finishRecording(boolean isClickStop) {
		stopRecording(isClickStop, false);
	}

	public final void refreshCameraControls() {
		if (controlFragment == null || cameraPreview == null) {
			return;
		}

		// The preview restarts first; the controls follow.
		cameraPreview.restartPreview();

		boolean supportFList = cameraPreview != null ? CameraPreview.hasFrontCamera() : false;

		// With no front camera only a toast shows; otherwise the settings expand only for the back
		// camera.
		if (!supportFList) {
			ToastUtils.show(getActivity(), getString(R.string.front_camera_not_found));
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

		// When paused is true this resumes and disables the top settings; when false it pauses and
		// enables them; the flag flips afterwards.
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

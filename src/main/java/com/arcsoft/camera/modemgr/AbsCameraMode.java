/*
 * Base view for a shot mode. init takes the parts the camera manager hands over in ModeBaseInfo,
 * builds small helper objects around them, makes this view its own touch listener feeding a
 * TouchEventDetector, and configures the engine through overridable hooks before calling onStart.
 * sendCmd handles focus, shutter, album and close itself and forwards every other command through
 * EventDispatcher to the base component. cameraState is moved between idle, preview, capturing and
 * self-timer by init, pause, resume and onCapturingChanged, and it gates the shutter. While the
 * mode is resumed, an orientation listener keeps deviceOrientation and sensorOrientation rounded
 * to quarter turns.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.TouchEventDetector;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera.timermgr.TimerUI;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.ZoomSeekbar;

/**
 * The base of a shot mode: a transparent view over the preview that takes the touches (tap,
 * touch shot, pinch zoom) and the bottom bar's commands, sets up the engine's parameters for the
 * mode and runs the capture. The camera manager makes one per mode and passes it commands and
 * events it does not handle itself.
 */
public abstract class AbsCameraMode extends RelativeLayout implements IBase, UiCmdListener,
		View.OnTouchListener, CameraEngine.OnZoomChangeListener,
		TouchEventDetector.OnTouchGestureListener {
	private static final String TAG = "AbsCameraMode ";
	/** Camera states. */
	protected static final int STATE_IDLE = 0;
	protected static final int STATE_PREVIEW = 1;
	/**
	 * Only STATE_PREVIEW lets a shutter command start a capture; STATE_CAPTURING also keeps
	 * onPreviewSurfaceChanged from restarting the preview.
	 */
	protected static final int STATE_CAPTURING = 8;
	protected static final int STATE_SELF_TIMER = 16;

	/** What the camera manager hands to each mode. */
	public static class ModeBaseInfo {
		/**
		 * init copies most of these into the mode's own fields and makes base the target of
		 * EventDispatcher; context is not read there, because the mode keeps the one given to its
		 * constructor.
		 */
		public Context context;
		public CameraEngine cameraEngine;
		public CameraManager cameraManager;
		public IBase base;
		public ConfigMgr configMgr;
		public MediaManager mediaManager;
		public SoundPlayer soundPlayer;
		public int frontCaptureFix;
		public int backCaptureFix;
		public ToastMgr toastMgr;
		public ImageSaver imageSaver;
		public int sourceType;
		public int launchMode;
		public Handler handler;
		public TimerUI timerUI;
		public CaptureController captureController;
		public FocusController focusController;
		public FaceController faceController;
		public boolean needAutoSave;
	}

	protected Context context;
	protected ModeBaseInfo modeInfo;
	protected CameraEngine cameraEngine;
	protected CameraManager cameraManager;
	protected ConfigMgr configMgr;
	protected ImageSaver photoSaver;
	protected SoundPlayer soundPlayer;
	protected ToastMgr toastMgr;
	protected TimerUI timerUI;
	/**
	 * Set from ModeBaseInfo.handler; postUIEvent drops its event while this is null.
	 */
	protected Handler timerHost;
	protected FocusController focusController;
	protected LogTimeEx timeRecorder = new LogTimeEx();
	protected EventDispatcher eventDispatcher;
	protected UiController uiController;
	protected ZoomController zoomController;
	protected PreviewController previewController;
	protected OverlayView overlayView;
	protected MultiCaptureManager multiCaptureManager;
	protected MakeupSwitchListener makeupSwitchListener;
	/**
	 * Stays idle until init moves it to preview.
	 */
	protected int cameraState = STATE_IDLE;
	/** Device orientation in degrees, rounded to quarter turns. */
	protected int sensorOrientation = 0;
	/**
	 * setDeviceOrientation writes this and sensorOrientation together, so both always hold the
	 * same value.
	 */
	protected int deviceOrientation = 0;
	protected long imageHandle = 0;
	protected String fileName = null;
	/**
	 * Starts true; handleEvent clears it on event 20 and sets it again on event 21.
	 */
	protected boolean storeInPrimaryDir = true;
	/** The launch mode (MediaIntentUtils.getCaptureMode) the camera was opened with. */
	protected int actionType = 0;
	/**
	 * Gets every touch through onTouch and reports back to this view's gesture and multi-touch
	 * callbacks, since it was built with this view as its listener.
	 */
	private TouchEventDetector touchDetector;
	private OrientationEventListener orientationListener;

	public AbsCameraMode(Context context) {
		this(context, null);
	}

	public AbsCameraMode(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only stores the context; the engine, the helpers and the touch detector stay null until init
	 * runs.
	 */
	public AbsCameraMode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Takes the camera's parts, hooks the touch handling and sets the engine up for this mode.
	 * Returns false without info.
	 */
	public boolean init(ModeBaseInfo info) {
		// Nothing is assigned on null, so the mode stays as it was constructed.
		if (info == null) {
			return false;
		}
		modeInfo = info;
		cameraEngine = info.cameraEngine;
		cameraManager = info.cameraManager;
		configMgr = info.configMgr;
		photoSaver = info.imageSaver;
		soundPlayer = info.soundPlayer;
		toastMgr = info.toastMgr;
		timerUI = info.timerUI;
		timerHost = info.handler;
		focusController = info.focusController;
		actionType = info.launchMode;
		// The helpers are built anew on each init; they hold the camera manager, the settings or
		// this mode.
		eventDispatcher = new EventDispatcher(info.base);
		uiController = new UiController(cameraManager);
		zoomController = new ZoomController(cameraManager, configMgr);
		previewController = new PreviewController(this);
		// The snapshot view and the preview layout come from the camera manager; OverlayView
		// checks for an absent view before each use.
		overlayView = new OverlayView(cameraManager.findViewById(CameraManager.SNAPSHOT_VIEW_ID));
		multiCaptureManager = new MultiCaptureManager(cameraManager.previewLayout);
		makeupSwitchListener = new MakeupSwitchListener(cameraManager);
		touchDetector = new TouchEventDetector(this);
		// The mode listens to its own touches and passes them to touchDetector in onTouch.
		setOnTouchListener(this);
		// The listener is only created here; it starts reporting once onResume enables it.
		orientationListener = new DeviceOrientationListener(context, this);

		// The preview layout draws live makeup and the multi-grid from the preview frames.
		cameraEngine.setPreviewCallback(true, null);
		// The parameters are read, changed by the two hooks in order (common settings, then
		// preview size), and written back in one setParameters call.
		MParameters parameters = cameraEngine.getMParameters();
		initEngineCommonParam(parameters);
		initPreviewSize(parameters);
		cameraEngine.setParameters(parameters);
		// The state is set to preview before onStart, so a subclass hook already sees the mode
		// ready to shoot.
		cameraState = STATE_PREVIEW;
		onStart();
		return true;
	}

	/**
	 * Called from DeviceOrientationListener with 0, 90, 180 or 270.
	 */
	void setDeviceOrientation(int degrees) {
		deviceOrientation = degrees;
		sensorOrientation = degrees;
	}

	/**
	 * Hook for shared engine settings on the object that init writes back; the base adds nothing
	 * and init ignores the result.
	 */
	protected boolean initEngineCommonParam(MParameters parameters) {
		return true;
	}

	/**
	 * Hook for the preview size; it runs after initEngineCommonParam on the same parameters
	 * object.
	 */
	protected void initPreviewSize(MParameters parameters) {
	}

	/**
	 * Hook called from release with the engine's current parameters; release does not write them
	 * back to the engine.
	 */
	protected void unInitEngineParam(MParameters parameters) {
	}

	/**
	 * Undoes what init set up: the subclass hook, zoom callbacks, orientation updates and the
	 * touch listener. Each step checks that its part exists, so this can also run on a mode whose
	 * init returned false.
	 */
	public void release() {
		if (cameraEngine != null) {
			unInitEngineParam(cameraEngine.getMParameters());
			cameraEngine.setZoomChangeListener(null);
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
		setOnTouchListener(null);
	}

	public void pause() {
		onPause();
	}

	/**
	 * With orientation updates off and the state idle, a shutter command starts no capture until
	 * resume or a surface change brings the state back to preview.
	 */
	public void onPause() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		cameraState = STATE_IDLE;
	}

	/** Starts the preview when there is a surface to show it on. */
	public void resume(boolean hasSurface) {
		// onResume runs even without a surface, so orientation updates restart; the preview and
		// the preview state then wait for onPreviewSurfaceChanged.
		onResume();
		if (hasSurface && cameraEngine != null) {
			cameraEngine.startPreview();
			cameraState = STATE_PREVIEW;
		}
	}

	protected void onResume() {
		// On a device without a usable sensor the listener stays off and both orientations keep
		// their last value, 0 at first.
		if (orientationListener != null && orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	public void onPreviewSurfaceChanged() {
		// The preview restarts unless a capture is running; an idle state moves to preview, while
		// the preview and self-timer states are left as they are.
		if (cameraEngine != null && cameraState != STATE_CAPTURING) {
			cameraEngine.startPreview();
			if (cameraState == STATE_IDLE) {
				cameraState = STATE_PREVIEW;
			}
		}
	}

	/**
	 * Every command from handleCommand lands here; the base returns 0 for all of them, so
	 * subclasses handle UI settings by overriding this.
	 */
	public int applySetting(int ui, Object value) {
		return 0;
	}

	@Override
	public int handleCommand(int id, Object param) {
		return applySetting(id, param);
	}

	@Override
	public int handleEvent(int event, Object param) {
		// Every event returns 0; only 20 and 21 change state.
		switch (event) {
		case 20:
			storeInPrimaryDir = false;
			break;
		case 21:
			storeInPrimaryDir = true;
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * The controls' commands: 117571586 focus (at a Point, from a tap), 117571588 and 117571592
	 * shutter released (single and multi-grid), 117571590 album, 117571591 close; the others go to
	 * the camera manager.
	 */
	@Override
	public int sendCmd(int cmd, Object param) {
		switch (cmd) {
		case 117571586:
			// A focus command without a Point, or before a focus controller exists, is dropped but
			// still returns 0.
			if (param instanceof Point && focusController != null) {
				focusController.focusAt((Point) param);
			}
			return 0;
		// These three commands are consumed here with no action.
		case 117571587:
		case 117571589:
		case 117571585:
			return 0;
		case 117571588:
		case 117571592:
			// A press during a capture, the self-timer or idle is ignored; the base
			// startCaptureWithTimer is empty, so the capture itself comes from a subclass.
			if (cameraState == STATE_PREVIEW) {
				startCaptureWithTimer();
			}
			return 0;
		// The context must be an Activity here, or the cast throws ClassCastException.
		case 117571590:
			// the album: the caller opens it for the same job
			((Activity) context).setResult(518);
			((Activity) context).finish();
			return 0;
		case 117571591:
			// The base component gets the close command before the activity finishes.
			eventDispatcher.dispatch(cmd, param);
			((Activity) context).finish();
			return 0;
		default:
			// Returns what the base component returns, or 0 when there is no base.
			return eventDispatcher.dispatch(cmd, param);
		}
	}

	/**
	 * The base returns false; any mode that does not override this gives false to its callers.
	 */
	public boolean takePicture() {
		return false;
	}

	public void startCaptureWithTimer() {
	}

	/**
	 * Leaving a capture always lands in preview, whatever the state was before the capture.
	 */
	protected void onCapturingChanged(boolean isTakingPicture) {
		cameraState = isTakingPicture ? STATE_CAPTURING : STATE_PREVIEW;
	}

	public void onFocusStart() {
	}

	public void onFocusEnd() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Before init there is no detector, so the touch is not consumed.
		return touchDetector != null && touchDetector.onTouchEvent(event);
	}

	@Override
	public boolean onGesture(int type, int x, int y, int w) {
		// Returning false leaves the gesture unhandled; subclasses override these callbacks to act
		// on touches.
		return false;
	}

	@Override
	public boolean onMultiTouchBegin(TouchEventDetector detector) {
		return false;
	}

	@Override
	public boolean onMultiTouchZoom(TouchEventDetector detector) {
		return false;
	}

	@Override
	public void onMultiTouchEnd(TouchEventDetector detector) {
	}

	@Override
	public void onZoomChanged(int zoomValue, boolean stopped) {
		// Shows every value the engine reports, whether or not the zoom has stopped.
		if (zoomController != null) {
			zoomController.showZoom(zoomValue);
		}
	}

	/** The system stream volume; 0 means silent, so the shutter vibrates instead. */
	protected int getVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// If there is no audio service, the volume reads as 0.
		return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
	}

	/** Hands the event to the camera manager on the UI thread. */
	protected void postUIEvent(final int event, final Object param) {
		if (timerHost != null) {
			// The runnable holds the dispatcher present when the event is posted, and it runs
			// later on the handler's thread.
			timerHost.post(new UiEventRunnable(eventDispatcher, event, param));
		}
	}

	/**
	 * As a static class it holds no reference to the mode view, only the dispatcher and the
	 * arguments.
	 */
	private static class UiEventRunnable implements Runnable {
		private final EventDispatcher dispatcher;
		private final int event;
		private final Object param;

		UiEventRunnable(EventDispatcher dispatcher, int event, Object param) {
			this.dispatcher = dispatcher;
			this.event = event;
			this.param = param;
		}

		@Override
		public void run() {
			dispatcher.dispatch(event, param);
		}
	}

	/** Sends events to the camera manager. */
	protected static class EventDispatcher {
		private final IBase base;

		EventDispatcher(IBase base) {
			this.base = base;
		}

		public int dispatch(int event, Object param) {
			// With a null base every dispatch does nothing and returns 0.
			return base == null ? 0 : base.handleEvent(event, param);
		}
	}

	/** Enables or disables the shutter button. */
	protected static class UiController {
		private final CameraManager manager;

		UiController(CameraManager manager) {
			this.manager = manager;
		}

		public void setCaptureUIEnabled(boolean enabled) {
			// A bottom bar or button that does not exist yet is skipped.
			if (manager.bottomBar != null && manager.bottomBar.takePicButton != null) {
				manager.bottomBar.takePicButton.setEnabled(enabled);
			}
		}
	}

	/** Zoom by pinch and by the zoom bar: the value goes to the settings, which set the device. */
	protected static class ZoomController {
		private final CameraManager manager;
		private final ConfigMgr configMgr;

		ZoomController(CameraManager manager, ConfigMgr configMgr) {
			this.manager = manager;
			this.configMgr = configMgr;
		}

		/**
		 * The seek bar is looked up on each call; when it is absent, each caller does nothing.
		 */
		private ZoomSeekbar zoomBar() {
			return (ZoomSeekbar) manager.findViewById(CameraManager.ZOOM_SEEKBAR_ID);
		}

		public void setZoomRange(int min, int max) {
			ZoomSeekbar bar = zoomBar();
			if (bar != null) {
				bar.setRange(min, max);
			}
		}

		public void beginZoom() {
			ZoomSeekbar bar = zoomBar();
			if (bar != null) {
				bar.show();
			}
		}

		public void setZoomValue(int value) {
			// The value is stored under KEY_ZOOM before the bar is updated, so the settings change
			// even when the bar is absent.
			configMgr.setValue(ConfigMgr.KEY_ZOOM, value);
			showZoom(value);
		}

		void showZoom(int value) {
			ZoomSeekbar bar = zoomBar();
			if (bar != null) {
				// The bar is shown with the new value, then set to hide after HIDE_DELAY.
				bar.setZoomValue(value);
				bar.show();
				bar.hide(ZoomSeekbar.HIDE_TIME.HIDE_DELAY);
			}
		}
	}

	/** Preview commands (focus at a point, shutter) go the same way as the controls'. */
	protected static class PreviewController {
		private final AbsCameraMode mode;

		PreviewController(AbsCameraMode mode) {
			this.mode = mode;
		}

		public int sendEvent(int cmd, Object param) {
			// Goes through sendCmd, so a tap Point reaches focusController.focusAt and a shutter
			// command gets the preview-state check.
			return mode.sendCmd(cmd, param);
		}

		public void reset() {
			if (mode.focusController != null) {
				mode.focusController.reset();
			}
		}
	}

	/** The snapshot shown over the preview while the camera switches. */
	protected static class OverlayView {
		private final View view;

		OverlayView(View view) {
			this.view = view;
		}

		public void setVisibility(boolean visible) {
			if (view != null) {
				// Hiding uses GONE, so the view takes no layout space.
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/** The photos of a multi-grid shot, one per cell, joined by the preview's grid. */
	protected static class MultiCaptureManager {
		private final PreviewLayout previewLayout;
		private int count = 0;

		MultiCaptureManager(PreviewLayout previewLayout) {
			this.previewLayout = previewLayout;
		}

		private int cells() {
			int rowColumn = previewLayout.getRowColumn();
			// The tens digit times the units digit: 23 gives 2 * 3 = 6 cells, and a value below 10
			// gives 0 cells.
			return (rowColumn / 10) * (rowColumn % 10);
		}

		public boolean isMulti() {
			return previewLayout.isMultiMode();
		}

		public boolean isFinished() {
			// count > 0 keeps a grid of 0 cells from reading as done before any photo; with 6
			// cells this turns true at the sixth addPicture and stays true until clear.
			return count > 0 && count >= cells();
		}

		public void addPicture(Bitmap bitmap, int orientation) {
			// The preview layout places the bitmap in its grid; count only tracks how many were
			// added.
			previewLayout.processBitmap(bitmap, orientation);
			count++;
		}

		public Bitmap getMultiBitmap() {
			return previewLayout.getMultiBitmap();
		}

		public int getMultiType() {
			return previewLayout.getMultiType();
		}

		public boolean getIsMakeup() {
			return previewLayout.getIsMakeup();
		}

		public void clear() {
			count = 0;
		}
	}

	private static class DeviceOrientationListener extends OrientationEventListener {
		private final AbsCameraMode mode;

		DeviceOrientationListener(Context context, AbsCameraMode mode) {
			super(context);
			this.mode = mode;
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// On an unknown reading the last orientation is kept.
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}
			// Rounds to the nearest quarter turn: 44 gives 89 / 90 = 0, 46 gives 91 / 90 * 90 =
			// 90, and 350 gives 395 / 90 * 90 = 360, which % 360 turns into 0.
			mode.setDeviceOrientation(((orientation + 45) / 90 * 90) % 360);
		}
	}
}

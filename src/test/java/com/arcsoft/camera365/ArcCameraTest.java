/*
 * Robolectric tests of the ArcCamera activity, run with DeviceCamera registered as a shadow.
 * Before each test, a back camera 0 at 90° and a front camera 1 at 270° are set up. open launches
 * the activity and gives its SurfaceView a fake surface so the preview can start. Each test then
 * presses controls and checks the Intent sent to the next screen, or the result returned to the
 * caller. DeviceCamera.last gives the camera opened most recently, and DeviceCamera.shots counts
 * photos and is zeroed before every test.
 */
package com.arcsoft.camera365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class ArcCameraTest {

	@Before
	public void cameras() {
		// Clears the shadow's camera list, so every test sees exactly these two; their ids 0 and 1
		// are what getLastOpenedCameraId reports later.
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		// A static counter, so it must be zeroed here or counts from earlier tests would carry
		// over.
		DeviceCamera.shots = 0;
	}

	/** The controller of the camera open() opened last, to end it. */
	static ActivityController<ArcCamera> opened;

	/** Opens the camera as StartActivity does and lets the system show its preview surface. */
	static ArcCamera open(Intent intent) {
		// setup() drives the activity through create, start and resume until it is visible; the
		// preview surface still has to be supplied by hand below.
		ActivityController<ArcCamera> controller = Robolectric.buildActivity(ArcCamera.class, intent).setup();
		ArcCamera activity = controller.get();
		// Kept so a test can pause, stop and destroy this activity itself.
		opened = controller;
		SurfaceView surfaceView = findFirst(activity.getWindow().getDecorView(), SurfaceView.class);
		// A Surface over a SurfaceTexture gives the fake holder a real object to return.
		final Surface surface = new Surface(new SurfaceTexture(0));
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		};
		// Every callback registered on the view's holder is told the surface was created and then
		// changed to 720x1280, as would happen when the window is shown.
		for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, 720, 1280);
		}
		// Drains the main looper, so anything the callbacks posted has run before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Intent cameraIntent() {
		// Every standard launch in these tests starts from this intent, with need_auto_save set to
		// false.
		return new Intent(RuntimeEnvironment.getApplication(), ArcCamera.class).putExtra("need_auto_save", false);
	}

	/**
	 * Depth-first search of the view tree that returns the first view of the type in child order,
	 * or null.
	 */
	static <T extends View> T findFirst(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = findFirst(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void press(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms later at (5, 5) make a tap; the looper is then drained so any
		// work posted by the click runs.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openingTheCameraEmptiesItsCache() throws Exception {
		// create() alone is enough: the stale file is gone once the activity is created, while the
		// directory itself remains.
		File cache = new File(ArcGlobalDef.CACHE_PATH);
		cache.mkdirs();
		assertTrue(new File(cache, "old.jpg").createNewFile());
		Robolectric.buildActivity(ArcCamera.class, cameraIntent()).create();
		assertTrue(cache.isDirectory());
		assertEquals(0, cache.listFiles().length);
	}

	@Test
	public void shutterTakesPhotoAndHandsItToBeautify() {
		ArcCamera activity = open(cameraIntent());
		// The camera opens on id 1, the front camera registered in the setup.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(DeviceCamera.last).isPreviewing());

		View shutter = activity.findViewById(R.id.btn_take_pic);
		assertTrue(shutter.isEnabled());
		press(shutter);

		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(next);
		// The shot goes to the beautify screen with request code 260, source 3 and the photo's
		// path, and the photo file must not be empty.
		assertEquals("velbevik.action.facebeautify", next.intent.getAction());
		assertEquals(260, next.requestCode);
		assertEquals(3, next.intent.getIntExtra("source", 0));
		File photo = new File(next.intent.getStringExtra("filename"));
		assertTrue(photo.length() > 0);

		// the beautify screen's result goes back to the camera's caller and the camera closes
		shadowOf(activity).receiveResult(next.intent, 514, new Intent().putExtra("is_take_again", true));
		// Result code 514 from that screen becomes the camera's own result, and the camera
		// finishes.
		assertTrue(activity.isFinishing());
		assertEquals(514, shadowOf(activity).getResultCode());
	}
	static com.arcsoft.camera.modemgr.AbsCameraMode mode(Activity activity) {
		return findFirst(activity.getWindow().getDecorView(), com.arcsoft.camera.modemgr.AbsCameraMode.class);
	}

	@Test
	public void settingBarDrivesFlashCameraTouchShotAndMakeup() {
		ArcCamera activity = open(cameraIntent());
		// A freshly opened camera starts with flash mode auto.
		assertEquals("auto", DeviceCamera.last.getParameters().getFlashMode());

		// the flash icon cycles auto -> off -> on
		press(activity.findViewById(R.id.iv_flash));
		assertEquals("off", DeviceCamera.last.getParameters().getFlashMode());
		press(activity.findViewById(R.id.iv_flash));
		assertEquals("on", DeviceCamera.last.getParameters().getFlashMode());

		// the front/back icon switches to the back camera, which previews
		press(activity.findViewById(R.id.iv_front_back));
		// Switching reopens id 0, the back camera, which is previewing again.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(DeviceCamera.last).isPreviewing());

		// touch shot: a tap on the preview takes the photo
		activity.findViewById(R.id.iv_touch_capture).performClick();
		assertEquals("Touch shot on", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// With touch shot on, a tap on the mode view itself takes the photo.
		press(mode(activity));
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("velbevik.action.facebeautify", next.intent.getAction());

		android.content.SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		View makeup = activity.findViewById(R.id.btn_live_makeup);
		// The makeup button only works on supported devices, where it starts on and a click stores
		// false under key_makeup_is_open; elsewhere the button is GONE.
		if (LiveMakeupUtil.isLiveMakeupSupported(activity)) {
			makeup.performClick();
			assertEquals("Live makeup off", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			assertTrue(!prefs.getBoolean("key_makeup_is_open", true));
		} else {
			assertEquals(View.GONE, makeup.getVisibility());
		}
	}

	@Test
	public void countdownDelaysTheShotThreeSeconds() {
		ArcCamera activity = open(cameraIntent());
		activity.findViewById(R.id.iv_count_down).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Timer shot: 3 seconds", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(mode(activity) instanceof com.arcsoft.camera.modemgr.ModeTimerShot);

		press(activity.findViewById(R.id.btn_take_pic));
		// The shutter starts the countdown instead of shooting: no shot yet, and a visible "3" is
		// on screen.
		assertEquals(0, DeviceCamera.shots);
		android.widget.TextView count = findText(activity.getWindow().getDecorView(), "3");
		assertNotNull(count);
		// One second turns 3 into 2; three more seconds let the count run out, take one photo and
		// hide the counter.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("2", count.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertEquals(1, DeviceCamera.shots);
		assertEquals(View.GONE, count.getVisibility());
		assertEquals("velbevik.action.facebeautify",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	/**
	 * Like findFirst, but matches only shown TextViews by exact text, so a hidden view with the
	 * same text is skipped.
	 */
	static android.widget.TextView findText(View view, String text) {
		if (view instanceof android.widget.TextView && view.isShown()
				&& text.equals(((android.widget.TextView) view).getText().toString())) {
			return (android.widget.TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				android.widget.TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void multiGridTakesOneShotPerCellThenHandsOnTheJoinedPhoto() {
		ArcCamera activity = open(cameraIntent());
		press(activity.findViewById(R.id.btn_multi));
		ViewGroup items = (ViewGroup) activity.findViewById(R.id.layout_multi_item);
		// The grid picker offers 13 choices, and child 2 is the 2 x 2 grid.
		assertEquals(13, items.getChildCount());
		items.getChildAt(2).performClick(); // 2 x 2
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(items.getChildAt(2).isSelected());
		// the live frames are drawn in the grid
		Camera.Size size = DeviceCamera.last.getParameters().getPreviewSize();
		// Feeding one frame of YUV 4:2:0 size (width * height * 3 / 2 bytes) through the preview
		// callback makes the grid view visible with one child.
		shadowOf(DeviceCamera.last).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		View grid = activity.findViewById(com.arcsoft.camera.ui.PreviewLayout.multiGridViewId);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, ((ViewGroup) grid).getChildCount());

		View shutter = activity.findViewById(R.id.btn_take_pic);
		// The first three presses fill cells without leaving the screen; the fourth completes the
		// 2 x 2 set, so four shots are counted and the joined photo goes to beautify.
		for (int i = 0; i < 3; i++) {
			press(shutter);
			assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		}
		press(shutter);
		assertEquals(4, DeviceCamera.shots);
		Intent beautify = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("velbevik.action.facebeautify", beautify.getAction());
		// The grid's row and column count, 2, and type 0 travel with the photo as extras.
		assertEquals(2, beautify.getIntExtra("extra_multi_row_column", -1));
		assertEquals(0, beautify.getIntExtra("extra_multi_type", -1));
		android.graphics.BitmapFactory.Options joined = new android.graphics.BitmapFactory.Options();
		joined.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(beautify.getStringExtra("filename"), joined);
		// two 3:4 cells across, two down
		assertEquals(720, joined.outWidth);
		// Each cell is 360x480: two across make 720, and two down make 960.
		assertEquals(960, joined.outHeight);
	}

	@Test
	public void imageCaptureCallerGetsItsOutputBack() {
		// An outside ACTION_IMAGE_CAPTURE caller names its output file through EXTRA_OUTPUT; such
		// a launch also hides the grid button.
		android.net.Uri output = android.net.Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg"));
		Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
				.setClass(RuntimeEnvironment.getApplication(), ArcCamera.class)
				.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
		ArcCamera activity = open(capture);
		// one photo for an outside caller: no grid
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_multi).getVisibility());
		press(activity.findViewById(R.id.btn_take_pic));
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		// The capture flag and the caller's output URI are passed on to the next screen.
		assertTrue(next.intent.getBooleanExtra("action_image_capture", false));
		assertEquals(output, next.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));

		// Answer 530 from that screen makes the camera finish with RESULT_OK and the output URI as
		// the result's data.
		shadowOf(activity).receiveResult(next.intent, 530, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(output, shadowOf(activity).getResultIntent().getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void imageCaptureCallerWithoutOutputGetsThePhotoInline() {
		Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
				.setClass(RuntimeEnvironment.getApplication(), ArcCamera.class);
		ArcCamera activity = open(capture);
		press(activity.findViewById(R.id.btn_take_pic));
		Intent beautify = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Without EXTRA_OUTPUT from the caller, the camera chooses an output URI of its own and
		// passes it on.
		android.net.Uri output = beautify.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		assertNotNull(output);
		// the beautify screen's save writes the photo there and answers 530
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		assertTrue(com.velbevik.show.utils.FileUtils.saveBitmap(output.getPath(), photo));
		shadowOf(activity).receiveResult(beautify, 530, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The caller then gets the saved image itself, here the 40x30 bitmap, as the data extra
		// under the action inline-data.
		assertEquals("inline-data", result.getAction());
		android.graphics.Bitmap inline = result.getParcelableExtra("data");
		assertEquals(40, inline.getWidth());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void photoGoesWhereTheLaunchAsks() {
		// Each launch gets a fresh activity. The makeup launch (action_type 3 with the addmakeup
		// flag) shows the face bound view and sends its photo to face detection with request code
		// 258.
		ArcCamera makeup = open(cameraIntent().putExtra("extra_is_from_addmakeup", true).putExtra("action_type", 3));
		assertNotNull(makeup.findViewById(com.arcsoft.camera.modemgr.CameraManager.FACE_BOUND_VIEW_ID));
		press(makeup.findViewById(R.id.btn_take_pic));
		ShadowActivity.IntentForResult detect = shadowOf(makeup).getNextStartedActivityForResult();
		assertEquals("velbevik.action.facedetect", detect.intent.getAction());
		assertEquals(258, detect.requestCode);
		assertTrue(detect.intent.getBooleanExtra("extra_is_from_addmakeup", false));

		// action_type 9 sends the photo to the landscape screen.
		ArcCamera landscape = open(cameraIntent().putExtra("action_type", 9));
		press(landscape.findViewById(R.id.btn_take_pic));
		assertEquals("velbevik.action.landscape", shadowOf(landscape).getNextStartedActivityForResult().intent.getAction());

		// A promotion upload opens no further screen: the camera finishes at once with result 548
		// and the file name.
		ArcCamera upload = open(cameraIntent().putExtra("extra_is_from_promotion_upload", true)
				.putExtra("extra_promotion_upload_original", "1"));
		press(upload.findViewById(R.id.btn_take_pic));
		assertEquals(548, shadowOf(upload).getResultCode());
		assertTrue(shadowOf(upload).getResultIntent().getStringExtra("filename") != null);
		assertTrue(upload.isFinishing());
	}

	/** The screens the photo goes to take the camera's implicit actions. */
	@Test
	public void thePhotosActionsResolveToTheirScreens() {
		// Resolving each sent intent with MATCH_DEFAULT_ONLY checks that the manifest maps its
		// action to the expected activity.
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ArcCamera selfie = open(cameraIntent());
		press(selfie.findViewById(R.id.btn_take_pic));
		assertEquals(com.velbevik.show.FaceBeautifyActivity.class.getName(), pm.resolveActivity(
				shadowOf(selfie).getNextStartedActivityForResult().intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		ArcCamera makeup = open(cameraIntent().putExtra("extra_is_from_addmakeup", true).putExtra("action_type", 3));
		press(makeup.findViewById(R.id.btn_take_pic));
		assertEquals(com.velbevik.show.DetectActivity.class.getName(), pm.resolveActivity(
				shadowOf(makeup).getNextStartedActivityForResult().intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
		ArcCamera landscape = open(cameraIntent().putExtra("action_type", 9));
		press(landscape.findViewById(R.id.btn_take_pic));
		assertEquals(com.velbevik.show.LandscapeActivity.class.getName(), pm.resolveActivity(
				shadowOf(landscape).getNextStartedActivityForResult().intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
	}

	/** Settings → camera calibration of the back camera only: the camera turns the back preview and photo, not the front. */
	@Test
	public void backCalibrationTurnsTheBackPreviewAndPhotoOnly() throws Exception {
		// On the fix screen, item 1 of the first dialog picks the back camera; two turns and a
		// capture, then one more turn and a capture, and within two seconds the screen finishes.
		com.velbevik.show.CameraFixActivity fix = Robolectric.buildActivity(com.velbevik.show.CameraFixActivity.class).setup().get();
		shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).clickOnItem(1); // back
		View rotate = fix.findViewById(com.velbevik.show.R.id.btn_rotate);
		View capture = fix.findViewById(com.velbevik.show.R.id.btn_capture);
		rotate.performClick();
		rotate.performClick();
		capture.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rotate.performClick();
		capture.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(fix.isFinishing());

		ArcCamera activity = open(cameraIntent());
		// The front camera opens first with display orientation 90, unchanged; the back one,
		// opened after switching, shows 270 from the calibration.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(90, shadowOf(DeviceCamera.last).getDisplayOrientation());
		press(activity.findViewById(R.id.iv_front_back));
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(270, shadowOf(DeviceCamera.last).getDisplayOrientation());
		// the picture turned 90 on the fix screen: the back photo's turn is 90 + 90
		press(activity.findViewById(R.id.btn_take_pic));
		String photo = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("filename");
		// The EXIF tag of the saved file carries that 180° turn.
		assertEquals(android.media.ExifInterface.ORIENTATION_ROTATE_180, new android.media.ExifInterface(photo)
				.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0));
	}

	@Test
	public void squarePreferenceMasksThePreviewAndCropsThePhoto() {
		// With is_1to1 stored as false, the preview's children that have plain ColorDrawable
		// backgrounds are counted as masks, and exactly two are expected.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("is_1to1", false).commit();
		ArcCamera activity = open(cameraIntent());
		com.arcsoft.camera.ui.PreviewLayout preview = findFirst(activity.getWindow().getDecorView(),
				com.arcsoft.camera.ui.PreviewLayout.class);
		int masks = 0;
		for (int i = 0; i < preview.getChildCount(); i++) {
			if (preview.getChildAt(i).getBackground() instanceof android.graphics.drawable.ColorDrawable) {
				masks++;
			}
		}
		assertEquals(2, masks);
		press(activity.findViewById(R.id.btn_take_pic));
		String file = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("filename");
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Decoding with inJustDecodeBounds reads only the photo's size, without loading its
		// pixels.
		android.graphics.BitmapFactory.decodeFile(file, options);
		assertEquals(options.outWidth, options.outHeight);
	}

	@Test
	public void timerShotWithoutAutoFocusTakesTheSinglePhoto() {
		ArcCamera activity = open(cameraIntent().putExtra("extra_is_from_addmakeup", true).putExtra("action_type", 3));
		activity.findViewById(R.id.iv_count_down).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reporting only fixed focus makes the shot skip autofocus; four seconds covers the
		// three-second count.
		DeviceCamera.last.getParameters().set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
		press(activity.findViewById(R.id.btn_take_pic));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertEquals(1, DeviceCamera.shots);
		// the single photo of the makeup launch goes to face detection, not the grid's beautify
		assertEquals("velbevik.action.facedetect", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// Pausing, stopping and destroying the activity ends its lifecycle before the next test.
		opened.pause().stop().destroy();
	}

	@Test
	public void touchFocusAimsAtTheTouchedPointOfTheTurnedMirroredPreview() {
		ArcCamera activity = open(cameraIntent());
		// Allowing one focus area lets a touch set focus areas on the camera.
		DeviceCamera.last.getParameters().set("max-num-focus-areas", 1);
		View preview = findFirst(activity.getWindow().getDecorView(), com.arcsoft.camera.ui.PreviewLayout.class);
		// The tap lands a quarter of the way in from the preview's left and top edges.
		int x = preview.getWidth() / 4;
		int y = preview.getHeight() / 4;
		long now = SystemClock.uptimeMillis();
		mode(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mode(activity).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Focus areas use the camera's -1000..1000 space, so a quarter in from the far edge is
		// 1000 - 2000 / 4 = 500 on each axis, compared within 10.
		android.graphics.Rect area = DeviceCamera.last.getParameters().getFocusAreas().get(0).rect;
		// the front preview is turned 90 and mirrored: a point a quarter in from the view's upper
		// left is a quarter in from the sensor's lower right
		assertEquals(500, area.centerX(), 10);
		assertEquals(500, area.centerY(), 10);
		opened.pause().stop().destroy();
	}
}

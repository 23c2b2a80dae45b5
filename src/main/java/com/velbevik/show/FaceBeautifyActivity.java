/*
 * Displays a photo, finds a face in it with the native engine, and lets the user switch between
 * three beauty levels and an original view, layer a colour filter on top, then save or share the
 * result. onCreate wires the views and hands the file named by the "filename" extra to
 * ImageLoader. Detection runs detectFace, then detectByType, which may rotate the image and detect
 * again, then requestFaceOutline, which posts the engine's face data to DetectHttpClient and
 * schedules a timeout message. Each level's output is cached as a PNG file, and applyEffectFilter
 * filters a copy of filteredBitmap. The bitmap fields and the engine's out-arrays are shared
 * state, and under low memory onPause writes two bitmaps to disk for onResume to reload.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.jni.EffectFilter;
import com.velbevik.show.server.DetectHttpClient;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceBeautifyAdjustBar;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;
import com.velbevik.show.view.ScrollBar;
import com.velbevik.show.widget.SnapFilterBar;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Both the four level buttons and the adjust bar's three callbacks end in applyBeautyLevel, so the
 * level cache and filter path are shared by either control.
 */
public class FaceBeautifyActivity extends BaseActivity implements View.OnClickListener,
		FaceBeautifyAdjustBar.AdjustBarListener {
	private static final int NONE = -1;
	private static final int ZERO = 0;
	private static final int SHINE_LIMIT = 5;
	private static final int MODE_ORIGINAL = 0;
	private static final int MODE_WEAK = 1;
	private static final int MODE_MIDDLE = 2;
	private static final int MODE_STRONG = 3;
	private static final int FILTER_ONE = 1;
	private static final int FILTER_TWO = 2;
	private static final int FILTER_THREE = 3;
	private static final int FULL_PERCENT = 100;
	private static final int FILTER_FOUR = 4;
	/**
	 * One label per beauty level; the tables below also hold three entries each.
	 */
	static final int[] LEVEL_LABEL_IDS = new int[] { R.string.p_low, R.string.p_mid, R.string.p_high };

	static final double[] LEVEL_SCALES_A = new double[] {2.0, 3.0, 3.0};
	static final double[] LEVEL_SCALES_B = new double[] {2.0, 3.0, 3.0};
	static final double[] LEVEL_SIGMAS_A = new double[] {1.0, 1.5, 1.5};
	static final double[] LEVEL_SIGMAS_B = new double[] {1.0, 1.5, 1.5};
	static final int[] LEVEL_ALPHAS = new int[] {25, 40, 55};

	static final int[] SHINE_DRAWABLES = new int[] { R.drawable.shine1,
			R.drawable.shine2, R.drawable.shine3 };

	static final int[] LEVEL_SIZES = new int[] { 150, 350, 550 };
	static final int[] LEVEL_RADII_A = new int[] { 20, 30, 60 };
	static final int[] LEVEL_RADII_B = new int[] { 30, 70, 100 };
	static final int[] LEVEL_RADII_C = new int[] { 15, 30, 50 };
	static final int[] LEVEL_RADII_D = new int[] { 35, 45, 75 };

	/**
	 * Maps each of 34 output slots to one of the 24 key points built by getKeyPoint; a -1 slot is
	 * emitted as the point (0, 0).
	 */
	private static int[] FACE_POINT_INDEX = { 18, 19, 20, 21, 22, 23, 2, 3, 4,
			5, 6, 7, 8, 9, 0, 1, 10, 11, 12, -1, 13, -1, 14, -1, 16, -1, 12, -1,
			17, -1, 14, -1, 15, -1 };
	/**
	 * Indices of points in facePoints, which stores x and y interleaved, so point k lives at
	 * facePoints[2k] and facePoints[2k + 1]; filled by the static initializer.
	 */
	public static int[] KEY_POINT_INDICES;
	private static final int[] CHEEK_POINT_INDICES = new int[] { 0, 4, 9, 14, 18 };
	private static final int[] EYE_POINT_INDICES = new int[] { 39, 42, 45, 48, 51, 54, 57, 60 };
	private static final int[] BROW_POINT_INDICES = new int[] 
			{ 0, 18, 9};
	/**
	 * The largest index here, 94, reads facePoints[188] and [189], the last pair of the 190-int
	 * array.
	 */
	private static int[] MOUTH_POINT_INDICES = new int[] { 75, 77, 78, 79, 81,
		90, 89, 88, 87, 94, 93, 92, 91, 83, 84, 85 };
	
	/**
	 * Filter id passed to applyEffectFilter; ids with no case there leave the image unchanged.
	 */
	int currentFilter;
	String imagePath;

	SnapFilterBar filterBar;

	ScrollBar scrollBar;
	ImageView shineView1, shineView2, shineView3;
	private TextView[] levelButtons;
	private View beautyButtonLayout;
	private IWXAPI wxApi;
	/**
	 * Ratio from the longest image side, clamped to the range 1.0 to 1.5; set by detectFace.
	 */
	float imageScale;

	private ImageView levelIcon;

	View levelBarLayout;
	private AnimationSet showBarAnimation;
	private AnimationSet hideBarAnimation;
	private Animation barInAnimation;
	private Animation barOutAnimation;
	FaceView faceView;
	
	ImageLoader imageLoader;

	private Dialog progressDialog;

	RelativeLayout progressLayout;

	ComplexGestureDetector gestureDetector;

	/**
	 * Bitmap currently shown on the face view, replaced by applyFilterLevel and by the "original"
	 * button.
	 */
	Bitmap faceBitmap = null;
	/**
	 * Beauty-level output before the colour filter; applyEffectFilter copies it so the same base
	 * can be refiltered, and loadFilterImage overwrites it, leaving null when no cached file
	 * decodes.
	 */
	Bitmap filteredBitmap = null;
	/**
	 * The decoded photo; beautifyWithMode replaces it with a rotated copy, and the original button
	 * restores both other bitmaps from it.
	 */
	Bitmap originalBitmap = null;

	private Bitmap tempBitmap = null;

	private TextView btnOriginal = null;
	private TextView btnWeak = null;
	private TextView btnMiddle = null;
	private TextView btnStrong = null;

	/**
	 * Starts at the middle level, index 1; the three levels are 0 to 2 and the original view is
	 * -1.
	 */
	int levelIndex = MODE_MIDDLE - 1;
	/**
	 * Layer drawn over originalBitmap by applyFilterLevel at the slider's alpha.
	 */
	Bitmap overlayBitmap = null;
	boolean needsRefresh = true;
	boolean processing = false;
	boolean destroyed = true;
	int detectMode = 0;
	/**
	 * One-element arrays serve as out-parameters that the native engine fills; faceCount[0] and
	 * faceType[0] are read after each engine call.
	 */
	int[] faceCount = new int[1];
	int[] faceType = new int[20];
	/**
	 * The first four values are appended to the landmark list by getDefrecklePoints.
	 */
	private int[] faceOutline = new int[80];
	/**
	 * Filled by the engine in detectFace and sent unchanged to DetectHttpClient.
	 */
	private byte[] faceData = new byte[760];
	private int[] outCount = new int[1];
	/**
	 * 95 landmarks as x,y pairs, filled by trackLandmarks or runLandmarkEngine and read by the
	 * point getters.
	 */
	private int[] facePoints = new int[190];
	/**
	 * Gate for the level-bar animations: each show or hide runs only while this is true and clears
	 * it, so further calls are ignored until it is set back.
	 */
	boolean barAnimating = true;
	/**
	 * Cleared in onCreate for layout extras other than 0 and 5; applyBeautyLevel then only hides
	 * the progress layout.
	 */
	boolean filterEnabled = true;
	boolean unusedFlag = false;
	/** The shine previews are shown once, when the face is first shown. */
	boolean needShowPreviews = true;
	/**
	 * Messages 3 and 4 sent from this class are handled by FaceBeautifyHandler.
	 */
	Handler handler = new FaceBeautifyHandler(this);
	private boolean savedOnPause = false;

	static {
		// Loaded once when the class initializes, so the native libraries are present before any
		// instance method runs.
		System.loadLibrary("arcplatform");
		System.loadLibrary("skinsoft");
		
		KEY_POINT_INDICES = new int[] { 3, 15, 39, 42, 45, 48, 51, 54, 57, 60,
			67, 70, 75, 78, 81, 84, 89, 93, 19, 21, 24, 29, 32, 34 };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance is not rebuilt: it reports result code 513 to the caller and closes
		// at once.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {

			setContentView(R.layout.face_beautify);
			setupWindow();
			deleteTempFiles();

			btnOriginal = (TextView) findViewById(R.id.fb_btn_original);
			btnWeak = (TextView) findViewById(R.id.fb_btn_weak);
			btnMiddle = (TextView) findViewById(R.id.fb_btn_middle);
			btnStrong = (TextView) findViewById(R.id.fb_btn_strong);
			levelButtons = new TextView[] { btnOriginal, btnWeak, btnMiddle,
					btnStrong };

			shineView1 = (ImageView) findViewById(R.id.bg_shine1);
			shineView2 = (ImageView) findViewById(R.id.bg_shine2);
			shineView3 = (ImageView) findViewById(R.id.bg_shine3);

			scrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
			scrollBar.setOnSeekListener(new SeekBarListener(this));

			filterBar = (SnapFilterBar) findViewById(R.id.filterbar);

			btnWeak.setOnClickListener(this);
			btnMiddle.setOnClickListener(this);
			btnStrong.setOnClickListener(this);
			btnOriginal.setOnClickListener(this);
			beautyButtonLayout = findViewById(R.id.layout_beauty_btn);
			findViewById(R.id.fb_btn_cancel).setOnClickListener(new BackClickListener(this));
			
			// Any value other than 0 or 5 disables the beauty levels and removes the level
			// buttons' margins.
			int orientation = getIntent().getIntExtra(
					"extra_multi_row_column", ZERO);
			if (orientation != ZERO && orientation != SHINE_LIMIT) {
				filterEnabled = false;
				RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) beautyButtonLayout
						.getLayoutParams();
				layoutParam.setMargins(0, 0, 0, 0);
				beautyButtonLayout.setLayoutParams(layoutParam);
			}

			View saveButton = findViewById(R.id.fb_btn_save);
			saveButton.setOnClickListener(new SaveClickListener(this));
			View goOnButton = findViewById(R.id.to_edit);
			goOnButton.setOnClickListener(new GoOnClickListener(this));

			faceView = (FaceView) findViewById(R.id.detect_face_view);

			progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);

			MyGestureDetector gesture = new MyGestureDetector(faceView);
			gestureDetector = new ComplexGestureDetector(this, gesture);
			faceView.setOnTouchListener(new ActivityTouchListener(this));
			progressLayout.setVisibility(View.VISIBLE);
			loadFaceImage();

			new ThumbnailLoaderThread(this).start();
			
			filterBar.setOnClickFilterListener(new FilterClickListener(this));

			levelIcon = (ImageView) findViewById(R.id.img_level);
			levelBarLayout = findViewById(R.id.layout_level_bar);
			levelIcon.setOnClickListener(new ToggleClickListener(this));

			initAnimations();
			// When opened for an article, the continue button becomes a confirm button that
			// triggers the hidden save button through its listener.
			if (getIntent().getBooleanExtra("extra_is_from_writeacticle", false)) {
				((ImageView) goOnButton).setImageResource(R.drawable.btn_confirm);
				goOnButton.setOnClickListener(new FaceBeautifyPerformClickListener(
						this, saveButton));
				saveButton.setVisibility(View.GONE);
				findViewById(R.id.bottom_bar_title).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows the level bar sliding in from its left edge while the filter bar is animated aside.
	 */
	final void showLevelBar() {
		if (barAnimating) {
			barAnimating = false;
			levelBarLayout.setVisibility(View.VISIBLE);
			levelBarLayout.clearAnimation();
			showBarAnimation.reset();
			levelBarLayout.startAnimation(showBarAnimation);
			filterBar.clearAnimation();
			barInAnimation.reset();
			filterBar.startAnimation(barOutAnimation);
		}
	}

	final void hideLevelBar() {
		if (barAnimating) {
			barAnimating = false;
			levelBarLayout.clearAnimation();
			showBarAnimation.reset();
			levelBarLayout.startAnimation(hideBarAnimation);
			filterBar.clearAnimation();
			barInAnimation.reset();
			filterBar.startAnimation(barInAnimation);
		}
	}

	/**
	 * Filter-bar offset is 220 dp as a fraction of the screen width less 80 dp; for example 2 px
	 * per dp on a 720 px screen gives 440 / 560, about 0.79 of the parent width.
	 */
	private void initAnimations() {
		final float widthInParent = (float) PxDpTransformer.dpToPx(this, 220)
				/ (PxDpTransformer.getScreenWidth(this) - PxDpTransformer.dpToPx(this, 80));
		final int panelWidth = PxDpTransformer.dpToPx(this, 220);

		showBarAnimation = new AnimationSet(false);
		hideBarAnimation = new AnimationSet(false);
		showBarAnimation.setInterpolator(new AccelerateInterpolator());
		showBarAnimation.addAnimation(new AlphaAnimation(0, 1));
		showBarAnimation.setDuration(350);
		// Slides the level bar from one full width left of its place to its place while fading in,
		// over 350 ms.
		showBarAnimation.addAnimation(new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
		showBarAnimation.setAnimationListener(new ShowBarAnimationListener(this, panelWidth));
		hideBarAnimation.setInterpolator(new AccelerateInterpolator());
		hideBarAnimation.addAnimation(new AlphaAnimation(1, 0));
		hideBarAnimation.setDuration(350);
		hideBarAnimation.addAnimation(new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
		hideBarAnimation.setAnimationListener(new FaceBeautifyAnimationListener(this));
		barInAnimation = new AnimationSet(false);
		barOutAnimation = new AnimationSet(false);
		barInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				widthInParent, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		barInAnimation.setDuration(350);
		barOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, widthInParent,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		barOutAnimation.setDuration(350);
	}

	/**
	 * Alpha is 255 times progress / 100, so a progress of 40 gives 102; a null blend result leaves
	 * the view untouched.
	 */
	final void applyFilterLevel(int progress) {
		Paint paint = new Paint();
		float ratio = progress / 100.0f;
		paint.setAlpha((int) (255 * ratio));
		Bitmap bitmap = blendBitmaps(originalBitmap, overlayBitmap, null, paint);
		if (bitmap != null) {
			faceView.setFaceBitmap(bitmap);
			faceBitmap = bitmap;
		}
	}

	/**
	 * With one bitmap missing, the other is returned as is; with both present, a new ARGB_8888
	 * bitmap of the source's size gets the source and then the second bitmap stretched to that
	 * same size, each drawn with its own paint.
	 */
	private Bitmap blendBitmaps(Bitmap src, Bitmap dst, Paint srcPaint,
			Paint dstPaint) {
		if (src == null && dst == null) {
			return null;
		} else if (src != null && dst == null) {

		} else if (src == null && dst != null) {
			src = dst;
		} else {
			int width = src.getWidth();
			int height = src.getHeight();
			Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newb);
			canvas.drawBitmap(src, null, new Rect(0, 0, width, height), srcPaint);
			canvas.drawBitmap(dst, null, new Rect(0, 0, width, height), dstPaint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			src = newb;
		}
		return src;
	}

	/**
	 * Decodes a raw resource as RGB_565; the stream is closed in the finally block even when
	 * decoding throws.
	 */
	public Bitmap loadRawBitmap(int picRes) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(picRes);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click first resets all four buttons to grey with no background, and the branch
		// below highlights only the one clicked.
		for (int i = 0; i < 4; i++) {
			levelButtons[i].setBackgroundDrawable(null);
			levelButtons[i].setTextColor(0xFF808080);

		}

		if (v == btnWeak) {
			btnWeak.setTextColor(0xFFFFFFFF);
			btnWeak.setBackgroundResource(R.drawable.beautify_centerbg);
			levelIcon.setImageResource(R.drawable.icon_beauty_1);
			needsRefresh = true;
			// Mode constants are one above the level index, so weak, middle and strong become 0, 1
			// and 2.
			levelIndex = MODE_WEAK - 1;
			applyBeautyLevel(levelIndex);
		} else if (v == btnMiddle) {
			btnMiddle.setTextColor(0xFFFFFFFF);
			btnMiddle.setBackgroundResource(R.drawable.beautify_centerbg);
			levelIcon.setImageResource(R.drawable.icon_beauty_2);
			needsRefresh = true;
			levelIndex = MODE_MIDDLE - 1;
			applyBeautyLevel(levelIndex);
		} else if (v == btnStrong) {
			btnStrong.setTextColor(0xFFFFFFFF);
			btnStrong.setBackgroundResource(R.drawable.beautify_right_bg);
			levelIcon.setImageResource(R.drawable.icon_beauty_3);
			needsRefresh = true;
			levelIndex = MODE_STRONG - 1;
			applyBeautyLevel(levelIndex);
		} else if (v == btnOriginal) {
			btnOriginal.setTextColor(0xFFFFFFFF);
			btnOriginal.setBackgroundResource(R.drawable.beautify_left_bg);
			levelIcon.setImageResource(R.drawable.icon_beauty_0);
			// The original view rebuilds both derived bitmaps as mutable ARGB_8888 copies of the
			// photo, so the current colour filter is reapplied to the unbeautified image.
			faceBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
			applyEffectFilter(currentFilter);
			handler.sendEmptyMessage(3);
			levelIndex = -1;
			needsRefresh = true;
		}
		// Runs for every button, so picking any level also closes the level bar.
		hideLevelBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		restoreState();
	}

	@Override
	public void onPause() {
		super.onPause();
		saveState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}

		if (faceBitmap != null) {
			faceBitmap.recycle();
			faceBitmap = null;
		}
		if (filteredBitmap != null) {
			filteredBitmap.recycle();
			filteredBitmap = null;
		}
		if (tempBitmap != null) {
			tempBitmap.recycle();
			tempBitmap = null;
		}
		destroyed = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Headset and media keys close the screen and report the key as handled; all other keys go to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_STOP:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void loadFaceImage() {
		FaceBeautifyImageLoadListener listener = new FaceBeautifyImageLoadListener(this);
		imageLoader = new ImageLoader(this);
		imageLoader.load(getIntent().getStringExtra("filename"), listener);
	}

	@Override
	public void onLowLevelSelected() {
		needsRefresh = true;
		applyBeautyLevel(0);
	}

	@Override
	public void onMiddleLevelSelected() {
		needsRefresh = true;
		applyBeautyLevel(1);
	}

	@Override
	public void onHighLevelSelected() {
		needsRefresh = true;
		applyBeautyLevel(2);
	}

	/**
	 * Works on a copy so filteredBitmap stays the unfiltered base for the next filter choice; ids
	 * 2, 4 and 16 also pass an asset map path to the native filter.
	 */
	final void applyEffectFilter(int currentFilter) {
		if (filteredBitmap != null) {
			Bitmap bitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
			// Ids without a case, such as 0 or 10 to 15, leave the copy unfiltered but it is still
			// passed on.
			switch (currentFilter) {
			case 1:
				EffectFilter.Process(FILTER_ONE, bitmap, null, null);
				break;
			case FILTER_TWO:
				EffectFilter.Process(FILTER_TWO, bitmap, "effect_filter/yogurt_map.png",
						null);
				break;
			case FILTER_THREE:
				EffectFilter.Process(FILTER_THREE, bitmap, null, null);
				break;
			case FILTER_FOUR:
				EffectFilter.Process(FILTER_FOUR, bitmap, "effect_filter/lianghong_mask.png",
						null);
				break;
			case SHINE_LIMIT:
				EffectFilter.Process(SHINE_LIMIT, bitmap, null, null);
				break;
			case 6:
				EffectFilter.Process(6, bitmap, null, null);
				break;
			case 7:
				EffectFilter.Process(7, bitmap, null, null);
				break;
			case 8:
				EffectFilter.Process(8, bitmap, null, null);
				break;
			case 9:
				EffectFilter.Process(9, bitmap, null, null);
				break;
			case 16:
				EffectFilter.Process(16, bitmap,
						"effect_filter/fennen_map.png", null);
				break;
			case 17:
				EffectFilter.Process(17, bitmap, null, null);
				break;
			}
			// copy returns null when the conversion fails, and then nothing is passed on;
			// runOnUiThread runs the task at once when already on the UI thread and posts it
			// otherwise.
			if (bitmap != null) {
				runOnUiThread(new FilterApplyTask(this, bitmap));
			}
		}
	}

	/**
	 * Uses the cached PNG for the level when one decodes, otherwise shows the progress layout and
	 * computes the level on a SkinBeautifyThread.
	 */
	private void applyBeautyLevel(int level) {
		if (!filterEnabled) {
			progressLayout.setVisibility(View.GONE);
			return;
		}
		boolean isExist = loadFilterImage(level);
		if (isExist) {
			applyEffectFilter(currentFilter);
			faceView.setFaceBitmap(faceBitmap);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			new SkinBeautifyThread(this, level).start();
		}
	}

	/**
	 * Returns false with no bitmap or no face; otherwise the result of detectByType.
	 */
	final boolean detectFace() {
		boolean result = false;
		if (originalBitmap == null) {
			return result;
		}
		Engine.getInstance().a(originalBitmap, faceCount, faceType, faceOutline,
				faceData);

		// For example, a 1200 x 1600 photo gives 1.6, clamped to 1.5; an 800 x 600 photo gives
		// 0.8, raised to 1.0.
		imageScale = Math.max(1.0f, Math.min(Math.max(originalBitmap.getWidth(),
				originalBitmap.getHeight()) / 1000f, 1.5f));

		if (faceCount[0] == 0) {
			result = false;
		} else {
			result = detectByType();
		}

		return result;
	}

	// Some face types are detected again after the bitmap has been transformed.
	private boolean detectByType() {
		// detectMode is reset to 0 before each pass because requestFaceOutline reads it; face
		// types outside the listed groups yield false.
		boolean result = false;
		detectMode = 0;
		switch (faceType[0]) {
		case 1:
		case 5:
		case 12:
			result = detectOutline();
			break;
		case 2:
		case 6:
		case 7:
			result = detectWithMode2();
			break;
		case 3:
		case 10:
		case 11:
			result = detectWithMode3();
			break;
		case 4:
		case 8:
		case 9:
			result = detectWithMode4();
			break;
		default:
			break;
		}
		return result;
	}

	private boolean detectOutline() {
		return getFaceOutline();
	}

	private boolean detectWithMode4() {
		return beautifyWithMode(4);
	}

	private boolean detectWithMode2() {
		return beautifyWithMode(2);
	}

	private boolean detectWithMode3() {
		return beautifyWithMode(3);
	}

	/**
	 * Rotates the photo by the given mode, shows the rotated image, and runs detection again on
	 * it.
	 */
	final boolean beautifyWithMode(int mode) {
		originalBitmap = BitmapUtils.rotate(originalBitmap, mode, true);
		faceView.setBitmapAndLayout(originalBitmap);
		// Clears the out-arrays so a failed second pass cannot reuse counts from the first pass.
		faceCount[0] = 0;
		faceType[0] = 0;
		Engine.getInstance().a(originalBitmap, faceCount, faceType, faceOutline,
				faceData);
		if (faceCount[0] != 0) {
			return getFaceOutline();
		}
		return false;
	}

	/**
	 * Always returns true once the request is sent; the outcome arrives later through
	 * DetectResultListener.
	 */
	private boolean getFaceOutline() {
		requestFaceOutline(faceCount[0], detectMode);
		return true;
	}

	/**
	 * Runs the engine's landmark pass with no extra data, filling outCount and facePoints.
	 */
	final void trackLandmarks(int width, int height) {
		Engine.getInstance().a(width, height, null, outCount,
				facePoints, false);
	}

	/**
	 * Sends faceData with the device id to the remote detector and starts a 3000 ms timeout that
	 * posts message 4.
	 */
	private boolean requestFaceOutline(final int count2, final int mode) {
		DetectResultListener listener = new DetectResultListener(this, count2, mode);
		DetectHttpClient.detect(faceData, Common.getGmid(this), listener, this);
		scheduleTimeout();
		return true;
	}
	
	private void scheduleTimeout() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(4, 3000);
		}

	}

	final void runLandmarkEngine(final int width, final int height, int resultType, byte[] data) {
		if (handler != null) {
			byte[] temp = null;
			boolean newPoint = false;
			// Server data is passed to the engine only when resultType is 1 and data is present;
			// otherwise this call matches trackLandmarks.
			if (resultType == 1 && data != null) {
				newPoint = true;
				temp = data;
			}
			Engine.getInstance().a(width, height, temp, outCount, facePoints, newPoint);
		}
	}

	/**
	 * An exception from dismiss is printed and the field is cleared anyway, so later calls do
	 * nothing.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}
	/**
	 * Starts the first view's show animation; the listener objects get the array and the later
	 * animation sets, and they drive the remaining views, so array needs at least one element.
	 */
	void animateShines(final ImageView[] array) {
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.shine_hide_anim1);
		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.shine_show_anim);
		AnimationSet animSet = getAnimationSet();
		AnimationSet animSet2 = getAnimationSet();
		animSet.setAnimationListener(new HideSecondViewAnimListener(this, array));
		animSet2.setAnimationListener(new HideThirdViewAnimListener(this, array));
		anim1.setAnimationListener(new ShowSecondViewAnimListener(this, array, animSet, anim3));
		array[0].setVisibility(View.VISIBLE);
		array[0].startAnimation(anim1);
		anim3.setAnimationListener(new SwitchViewsAnimListener(this, array, animSet2));
	}

	/**
	 * Builds a fresh set on each call so two views never share one animation instance.
	 */
	private AnimationSet getAnimationSet() {
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.shine_hide_anim1);
		Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.shine_show_anim);
		AnimationSet aSet3 = new AnimationSet(true);
		aSet3.addAnimation(anim2);
		aSet3.addAnimation(anim3);
		return aSet3;
	}

	/**
	 * Cached level files are keyed only by level, so they are deleted at start to keep a new photo
	 * from loading results made for an earlier one.
	 */
	private void deleteTempFiles() {
		File weakFile = new File(Common.WEAK_DAT_PATH);
		if (weakFile.exists()) {
			weakFile.delete();
		}
		File normalFile = new File(Common.NORMAL_DAT_PATH);
		if (normalFile.exists()) {
			normalFile.delete();
		}
		File strongFile = new File(Common.STRONG_DAT_PATH);
		if (strongFile.exists()) {
			strongFile.delete();
		}
	}

	/**
	 * Writes filteredBitmap as a PNG to the file for the level; a level outside 0 to 2 leaves the
	 * name null, so the File constructor throws and the catch writes nothing.
	 */
	final void saveFilterImage(int level) {
		try {
			String fileName = null;
			switch (level) {
			case 0:
				fileName = Common.WEAK_DAT_PATH;
				break;
			case 1:
				fileName = Common.NORMAL_DAT_PATH;
				break;
			case 2:
				fileName = Common.STRONG_DAT_PATH;
				break;
			}

			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// With no bitmap an empty file is still written; loadFilterImage then fails to decode
			// it and the level is recomputed.
			if (filteredBitmap != null) {
				filteredBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			}
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean loadFilterImage(int level) {
		String fileName = null;
		switch (level) {
		case 0:
			fileName = Common.WEAK_DAT_PATH;
			break;
		case 1:
			fileName = Common.NORMAL_DAT_PATH;
			break;
		case 2:
			fileName = Common.STRONG_DAT_PATH;
			break;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A miss sets filteredBitmap to null, not just returns false.
		filteredBitmap = BitmapFactory.decodeFile(fileName, opt);
		return (filteredBitmap != null);
	}

	/**
	 * Only under low memory: detaches the view's bitmap first so it never draws a recycled one,
	 * then saves the photo and the shown bitmap to files and recycles them.
	 */
	private void saveState() {
		if (Common.lowMemory) {
			savedOnPause = true;
			if (faceView != null) {
				faceView.setFaceBitmap(null);
			}
			if (originalBitmap != null) {
				new File(Common.BITMAP_1_PATH).delete();
				FileUtils.saveBitmap(Common.BITMAP_1_PATH, originalBitmap);
				originalBitmap.recycle();
				originalBitmap = null;
			}

			if (faceBitmap != null) {
				new File(Common.BITMAP_2_PATH).delete();
				FileUtils.saveBitmap(Common.BITMAP_2_PATH, faceBitmap);
				faceBitmap.recycle();
				faceBitmap = null;
			}
		}
	}

	/**
	 * Reloads only bitmaps that are still null and only after saveState saved them, then shows the
	 * face bitmap again.
	 */
	private void restoreState() {
		if (Common.lowMemory && savedOnPause) {
			savedOnPause = false;
			if (originalBitmap == null) {
				originalBitmap = BitmapUtils.loadBitmap(Common.BITMAP_1_PATH);
			}
			if (faceBitmap == null) {
				faceBitmap = BitmapUtils.loadBitmap(Common.BITMAP_2_PATH);
			}
			if (faceView != null) {
				faceView.setFaceBitmap(faceBitmap);
			}
		}
	}

	/**
	 * Sets full screen brightness, and from API 14 dims the system bars.
	 */
	@SuppressLint("NewApi")
	private void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.screenBrightness = 1.0f;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Dim the system bars.
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.setAttributes(params);

	}

	/**
	 * Creates and registers the API object on first use; when WeChat is missing or too old, a
	 * toast names which check failed and nothing is sent.
	 */
	private void shareToWechat(Bitmap image) {
		if(wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
			MobclickAgent.onEvent(FaceBeautifyActivity.this, "selfcapture_sharetowechat");
			sendWechatImage(image);
		}
		else {
			if(!wxApi.isWXAppInstalled()) {
				CommonUtils.showToast(FaceBeautifyActivity.this, getString(R.string.save_share_weixin_install));
			}
			else if(!wxApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(FaceBeautifyActivity.this, getString(R.string.save_share_weixin_version));
			}
		}
	}

	/**
	 * Replies to a request from WeChat, using the transaction id from the intent; wxApi must
	 * already exist, as shareToWechat makes it.
	 */
	final void sendWechatImage(Bitmap image) {
		if(image != null) {
			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = new WXImageObject(image);
			
			message.thumbData = SnsUtils.toThumbnailBytes(image);
			message.title = getString(R.string.app_name);
			
			GetMessageFromWX.Resp resp = new
					GetMessageFromWX.Resp();
			resp.transaction = getIntent().getStringExtra("wechat_transaction");
			resp.message = message;
			wxApi.sendResp(resp);
			
		}
	}

	/**
	 * Scales to exactly 150 x 150 regardless of aspect ratio and names the file by the current
	 * time in milliseconds; null input gives a null path.
	 */
	final String saveScaledBitmap(Bitmap bitmap) {
		String pathName = null;
		if(bitmap != null) {
			Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
			if(thumbnail != null) {
				pathName = Common.SERVER_DIR+"/"+System.currentTimeMillis();
				FileUtils.saveBitmap(pathName, thumbnail);
			}
		}
		return pathName;
	}

	/**
	 * Saves at full size under a time-based name; null input gives a null path.
	 */
	final String saveBitmapToFile(Bitmap bitmap) {
		String pathName = null;
		if(bitmap != null) {
			pathName = Common.SERVER_DIR+"/"+System.currentTimeMillis();
			FileUtils.saveBitmap(pathName, bitmap);
		}
		return pathName;
	}

	/**
	 * Each key point k reads facePoints[2k] and [2k + 1]; for example index 3 gives the pair at 6
	 * and 7.
	 */
	private Point[] getKeyPoint() {
		Point[] keyPoint = new Point[KEY_POINT_INDICES.length];
		for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
			keyPoint[i] = new Point(
					facePoints[KEY_POINT_INDICES[i] * 2],
					facePoints[KEY_POINT_INDICES[i] * 2 + 1]);
		}
		return keyPoint;
	}

	/**
	 * Output holds 68 ints, an x,y pair for each of the 34 slots in FACE_POINT_INDEX.
	 */
	private int[] getFacePoint() {

		int faceNum = FACE_POINT_INDEX.length;
		int[] faceIndex = new int[2 * faceNum];
		Point[] keyPoint = getKeyPoint();
		for (int i = 0; i < faceNum; i++) {
			if (FACE_POINT_INDEX[i] == -1) {
				faceIndex[2 * i] = 0;
				faceIndex[2 * i + 1] = 0;
			} else {
				faceIndex[2 * i] = keyPoint[FACE_POINT_INDEX[i]].x;
				faceIndex[2 * i + 1] = keyPoint[FACE_POINT_INDEX[i]].y;
			}

		}
		return faceIndex;
	}
	
	/**
	 * Types 0 to 3 select cheek (5 points), eye (8), brow (3) or mouth (16); any other type
	 * returns null.
	 */
	final int[] getRegionPoints(final int type) {
		int[] index = null;
		switch (type) {
		case 0:
			index = CHEEK_POINT_INDICES;
			break;
		case 1:
			index = EYE_POINT_INDICES;
			break;
		case 2:
			index = BROW_POINT_INDICES;
			break;
		case 3:
			index = MOUTH_POINT_INDICES;
			break;
		default:
			return null;
		}

		int len = index.length;

		int[] array = new int[len * 2];

		for (int i = 0; i < len; i++) {
			array[2 * i] = facePoints[index[i] * 2];
			array[2 * i + 1] = facePoints[index[i] * 2 + 1];
		}
		return array;
	}

	/**
	 * Returns all 190 landmark values followed by the first four faceOutline values, 194 ints in
	 * all.
	 */
	final int[] getDefrecklePoints() {
		int[] points = new int[facePoints.length + 4];
		System.arraycopy(facePoints, 0, points, 0, facePoints.length);
		int len = points.length;
		points[len - 4] = faceOutline[0];
		points[len - 3] = faceOutline[1];
		points[len - 2] = faceOutline[2];
		points[len - 1] = faceOutline[3];
		return points;
	}

}

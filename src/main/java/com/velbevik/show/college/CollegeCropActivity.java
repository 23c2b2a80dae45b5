/*
 * Lets the user position and crop a face picture inside a band framed by two shadow views, then
 * reports the saved file back to the caller. The picture's path comes from the launching intent's
 * filename extra. onCreate either finishes at once when restored from saved state, or builds the
 * views, sizes the shadows and starts the asynchronous load, whose bitmap arrives through
 * CropImageLoadListener. Touches on the FaceView go to FaceTouchListener, with gesture detectors
 * built around that view, and the save and rotate buttons delegate to their own listener classes.
 * saveCroppedBitmap writes croppedBitmap as a timestamped JPEG, and finishWithResult returns its
 * path with result code 520.
 */
package com.velbevik.show.college;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CollegeCropActivity extends BaseActivity {
	private static final String logTag = CollegeCropActivity.class
			.getSimpleName();
	private View topShadowView;
	private View bottomShadowView;

	FaceView faceView;
	ComplexGestureDetector gestureDetector;
	ImageLoader imageLoader;
	Bitmap originalBitmap = null;
	Bitmap croppedBitmap = null;

	/**
	 * Band of the screen between the two shadows, computed in layoutShadows from the screen size
	 * and the bar height.
	 */
	Rect cropRect;
	private String savedPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity does not rebuild its state: it ends immediately with result 513,
		// and no layout is ever set.
		if (savedInstanceState != null) {
			this.setResult(513);
			this.finish();
		}

		else {
			this.setContentView(R.layout.college_crop_activity);
			this.initViews();
			this.loadFaceImage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		View btn = this.findViewById(R.id.btn_back);
		btn.setOnClickListener(new CropBackClickListener(this));

		TextView titleTextView = new TextView(this);
		titleTextView = (TextView) this.findViewById(R.id.title);
		titleTextView.setText(getString(R.string.head_edit));

		this.faceView = (FaceView) this.findViewById(R.id.edit_face_view);
		this.topShadowView = this.findViewById(R.id.topShadow);
		this.bottomShadowView = this.findViewById(R.id.bottomShadow);

		// MyGestureDetector acts on faceView and is wrapped by ComplexGestureDetector, which also
		// gets this activity as its context.
		MyGestureDetector detector = new MyGestureDetector(this.faceView);
		this.gestureDetector = new ComplexGestureDetector(this, detector);
		this.faceView.setOnTouchListener(new FaceTouchListener(this));

		View saveButton = findViewById(R.id.save);
		saveButton.setOnClickListener(new SaveClickListener(this));

		LinearLayout rotateButton = (LinearLayout) this
				.findViewById(R.id.rotate_btn);
		rotateButton.setOnClickListener(new CropRotateClickListener(this));

		layoutShadows();
	}

	/**
	 * savedPath is null here unless saveCroppedBitmap has run. Because that method sets the path
	 * before writing the file, the path is returned even when writing failed.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("extra_college_icon_path", this.savedPath);
		this.setResult(520, intent);
		this.finish();
	}

	/**
	 * Does nothing until originalBitmap is set; each call turns it another 90 degrees, keeps the
	 * turned copy as the new original and shows it in faceView.
	 */
	public void rotateFace() {
		if (originalBitmap != null) {
			Bitmap bm = BitmapUtils.rotate(originalBitmap, 90);
			this.faceView.setFaceBitmap(bm);
			this.originalBitmap = bm;
		}

	}

	private void loadFaceImage() {
		CropImageLoadListener listener = new CropImageLoadListener(this);
		this.imageLoader = new ImageLoader(this);
		// The path is read from the intent that started this activity, and the decoded bitmap is
		// handled by CropImageLoadListener.
		String path = this.getIntent().getStringExtra("filename");
		this.imageLoader.loadImage(path, listener);
	}

	@SuppressLint("ResourceAsColor")
	private void layoutShadows() {
		int screenW = PxDpTransformer.getScreenWidth(this);
		int screenH = PxDpTransformer.getScreenHeight(this);
		int bottomBarHeight = PxDpTransformer.dpToPx(this, 50.0F);

		// 上下阴影按照 (screenH - screenW)/2 排版
		int remainSpace = screenH - screenW;
		int shadowSize = remainSpace / 2;

		// The top shadow is shortened by the bar height, so it is 420 - 150 = 270 in the example,
		// while the bottom shadow keeps the full 420.
		int topShadowSize = shadowSize - bottomBarHeight;
		int topShadowHeight = (topShadowSize);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, topShadowHeight);
		// Anchored directly under the title bar and stretched to the full width.
		params.addRule(RelativeLayout.BELOW, R.id.title_bar);
		topShadowView.setLayoutParams(params);

		int bottomShadowSize = shadowSize;
		int bottomShadowHeight = (bottomShadowSize);

		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				bottomShadowHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomShadowView.setLayoutParams(params);

		// In the example the rect runs from 270 to 1920 - 150 - 420 = 1350, a height of 1080 that
		// equals the width. In general the height is screenH - 2 * shadowSize, which matches
		// screenW when remainSpace is even and is one pixel more when it is odd.
		this.cropRect = new Rect(0, topShadowHeight, screenW, screenH
				- bottomBarHeight - bottomShadowHeight);

		// The same top and bottom sizes go to the face view as insets, and free movement is turned
		// on.
		this.faceView.setBoundsInset(topShadowSize, bottomShadowSize);
		this.faceView.setMoveFree(true);
	}

	/**
	 * The file name uses the current time to the second, and Config picks the camera folder or the
	 * app save directory. A second save within the same second targets the same path and
	 * overwrites it.
	 */
	final void saveCroppedBitmap() {
		String fileName = null;
		try {
			Date now = new Date(System.currentTimeMillis());
			SimpleDateFormat df = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
			String name = df.format(now);
			if (Config.getInstance().isSystemAlbum()) {
				fileName = Environment.getExternalStorageDirectory().toString()
						+ "/DCIM/Camera/" + name + ".jpg";
			} else {
				fileName = Common.getAppSaveDir(this) + "/" + name + ".jpg";
			}

			// Stored before the parent folder is checked, so finishWithResult reports this path
			// even if an early return or a write error follows.
			this.savedPath = fileName;

			if (this.savedPath == null) {
				return;
			}

			File file = new File(this.savedPath);

			File parentFile = file.getParentFile();
			if (parentFile == null) {
				return;
			}

			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// If croppedBitmap is null or recycled, nothing is compressed and no scan is
				// requested.
				if (this.croppedBitmap != null
						&& !this.croppedBitmap.isRecycled()) {
					this.croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					// The media scanner broadcast with a file URI lets gallery and file apps list
					// the new picture.
					Uri uri = Uri.parse("file://" + fileName);
					intent.setData(uri);
					getApplicationContext().sendBroadcast(intent);// 发送广播通知已经新建图片文件，以便在打开文件管理器能显示新添加的文件
				}
			} catch (IOException e) {
				LogUtils.d(logTag, e.getMessage());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						LogUtils.d(logTag, e.getMessage());
					}
				}
			}
		} catch (NullPointerException e) {
			LogUtils.d(logTag, e.getMessage());
		}

	}
}

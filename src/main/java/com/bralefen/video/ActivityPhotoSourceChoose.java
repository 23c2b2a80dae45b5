/*
 * A bottom menu lets the user get an image from the camera or the gallery, optionally crops it,
 * and returns the file path to the caller as the "file" extra. Crop settings come from the
 * launching intent. Menu taps post delayed messages to a PhotoSourceHandler. onActivityResult
 * handles the pick, camera and crop request codes, keeping the current path in imagePath. Each
 * branch ends either by launching a crop request and staying open, or by setting a result and
 * finishing.
 */
package com.bralefen.video;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.qihoo.file.ImagePathUtils;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.widget.BaseActivity;
import com.bralefen.video.widget.MenuRelativeLayout;
import com.velbevik.show.R;

import java.io.File;

public class ActivityPhotoSourceChoose extends BaseActivity implements
		View.OnClickListener {
	private View layoutBg;
	private RelativeLayout cameraLayout, pickLayout, cancelLayout;
	MenuRelativeLayout menuLayout = null;
	/**
	 * The request codes tell onActivityResult which step returned; the message codes are what the
	 * taps post to the handler.
	 */
	private final int requestPick = 1001, requestCamera = 1002,
			requestCrop = 1003;
	private final int pickMessage = 1, cameraMessage = 2, cancelMessage = 3;
	/**
	 * Empty until a gallery pick or cropImage sets it; returnResult sends it back as-is.
	 */
	String imagePath = "";
	private boolean cropEnabled = false;
	/**
	 * Defaults used when cropping is on but the caller omits a value: 300x300 output at a 1:1
	 * aspect.
	 */
	private int outputWidth = 300;
	private int outputHeight = 300;
	private int aspectX = 1;
	private int aspectY = 1;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	private ImageView bigAvatarImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_source_choose);
		Intent intent = getIntent();
		// Output options are read only when "crop" is present; without it, the size and aspect
		// extras are ignored.
		if (intent != null && intent.hasExtra("crop")) {
			cropEnabled = intent.getBooleanExtra("crop", false);
			if (intent.hasExtra("width")) {
				outputWidth = intent.getIntExtra("width", 300);
			}
			if (intent.hasExtra("height")) {
				outputHeight = intent.getIntExtra("height", 300);
			}
			if (intent.hasExtra("aspectX")) {
				aspectX = intent.getIntExtra("aspectX", 1);
			}
			if (intent.hasExtra("aspectY")) {
				aspectY = intent.getIntExtra("aspectY", 1);
			}
			if (intent.hasExtra("file_format")) {
				// The extra must hold a Bitmap.CompressFormat value for this cast to succeed.
				outputFormat = (Bitmap.CompressFormat) (intent
						.getSerializableExtra("file_format"));
			}
		}

		layoutBg = this.findViewById(R.id.layout_bg);
		menuLayout = (MenuRelativeLayout) this.findViewById(R.id.layout_menu);
		cameraLayout = (RelativeLayout) this.findViewById(R.id.layout_camera);
		pickLayout = (RelativeLayout) this.findViewById(R.id.layout_pick);
		cancelLayout = (RelativeLayout) this.findViewById(R.id.layout_cancel);

		cameraLayout.setOnClickListener(this);
		pickLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		layoutBg.setOnClickListener(this);

		// Shows the menu; cancel and background taps call hide() on it.
		menuLayout.scheduleShow();

		bigAvatarImg = (ImageView) findViewById(R.id.big_avatar_img);
		// Shows the current user's avatar; dontAnimate skips Glide's fade-in.
		Glide.with(this).load(UserManager.getUser().avatar).dontAnimate()
				.into(bigAvatarImg);
	}

	protected Handler handler = new PhotoSourceHandler(this);

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// The 200 ms delay lets the tap, or the hide animation, play before the handler acts.
		if (i == R.id.layout_camera) {
			handler.sendEmptyMessageDelayed(cameraMessage, 200);

		} else if (i == R.id.layout_pick) {
			handler.sendEmptyMessageDelayed(pickMessage, 200);

		} else if (i == R.id.layout_cancel) {
			menuLayout.hide();
			handler.sendEmptyMessageDelayed(cancelMessage, 200);

		} else if (i == R.id.layout_bg) {
			menuLayout.hide();
			handler.sendEmptyMessageDelayed(cancelMessage, 200);

		}
	}

	@Override
	public void finish() {
		// Sets the background to R.color.color_alphe just before the activity finishes.
		if (layoutBg != null) {
			layoutBg.setBackgroundColor(getResources().getColor(
					R.color.color_alphe));
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestPick) {
			if (resultCode != RESULT_CANCELED) {
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					// First asks the content provider for the DATA column to get a file path. The
					// cursor is closed in finally even if reading fails.
					String[] projection = { MediaColumns.DATA };
					Cursor cursor = getContentResolver().query(
							selectedImageUri, projection, null, null, null);
					if (cursor != null) {
						try {
							int column_index = cursor
									.getColumnIndex(MediaColumns.DATA);
							if (column_index >= 0 && cursor.moveToFirst()) {
								imagePath = cursor.getString(column_index);
							}
						} finally {
							cursor.close();
						}
					}
				}
				// Fallback for URIs whose path is a real file; for example, a URI with path
				// /sdcard/a.jpg that exists on disk is used directly.
				if (TextUtils.isEmpty(imagePath)) {
					if (selectedImageUri != null
							&& !TextUtils.isEmpty(selectedImageUri
									.getPath())) {
						if (new File(selectedImageUri.getPath()).exists()) {
							imagePath = selectedImageUri.getPath();
						}
					}
				}

				// Neither route found a path, so the user sees a toast and the caller gets
				// RESULT_CANCELED.
				if (TextUtils.isEmpty(imagePath)) {
					ToastUtils.show(ActivityPhotoSourceChoose.this,
							BaseApplication.getResString(R.string.photo_load_local_failed));
					setResult(RESULT_CANCELED);
					finish();
					return;
				} else {
					if (cropEnabled) {
						// The return skips the finish() at the bottom, so the activity stays alive
						// to receive the crop result.
						cropImage();
						return;
					} else {
						returnResult();
					}
				}
			}
		} else if (requestCode == requestCamera) {
			// This branch does not change imagePath; cropping or returning uses its current value.
			if (resultCode != RESULT_CANCELED) {
				if (cropEnabled) {
					cropImage();
					return;
				} else {
					returnResult();
				}
			}
		} else if (requestCode == requestCrop) {
			// On success, the crop output path that cropImage stored in imagePath is returned. A
			// cancelled crop finishes without setting a result here.
			if (resultCode != RESULT_CANCELED) {
				returnResult();
			}
		}
		// Reached after cancelled results and after returnResult, so every branch that is not
		// waiting on a crop closes the screen.
		finish();
	}

	/**
	 * Sets RESULT_OK with the path but does not finish; the callers do that.
	 */
	private void returnResult() {
		Intent data = new Intent();
		data.putExtra("file", imagePath);
		setResult(RESULT_OK, data);
	}

	/**
	 * Asks a crop activity to write its output to the file from ImagePathUtils instead of
	 * returning bitmap data. imagePath switches to that output path only after the launch
	 * succeeds. If the launch throws, the uncropped path is returned and the screen closes.
	 */
	private void cropImage() {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(imagePath)),
					"image/**");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputWidth);
			intent.putExtra("outputY", outputHeight);
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", false);

			String path = ImagePathUtils.getCropImagePath(getApplicationContext());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					path))); 
			startActivityForResult(intent, requestCrop);
			imagePath = path;
		} catch (Exception e) {
			e.printStackTrace();
			returnResult();
			finish();
		}
	}

}

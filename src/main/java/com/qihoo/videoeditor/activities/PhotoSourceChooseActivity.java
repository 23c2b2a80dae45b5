/*
 * Launches the system image picker as soon as the screen opens, turns the chosen image into a file
 * path, optionally sends it through the system crop screen, and hands the path back to the caller
 * in a "file" extra before finishing. Crop settings are read from the launching intent's extras
 * before the picker starts. onActivityResult dispatches on the request code. After the crop is
 * launched, imagePath is replaced by the crop output path, so the final returnResult reports the
 * cropped file.
 */
package com.qihoo.videoeditor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.base.BaseActivity;
import com.qihoo.videoeditor.utils.FileUtils;

import java.io.File;

public class PhotoSourceChooseActivity extends BaseActivity {
	/**
	 * Request codes tell onActivityResult which sub-activity result has arrived.
	 */
	private final int REQUEST_PICK = 1001;
	private final int REQUEST_CAPTURE = 1002;
	private final int REQUEST_CROP = 1003;
	private final int SOURCE_ALBUM = 1;
	private final int SOURCE_CAMERA = 2;
	private final int SOURCE_FILE = 3;
	/**
	 * Stays empty until a pick resolves. After startCrop it holds the crop output path instead.
	 */
	private String imagePath = "";

	/**
	 * These defaults apply when the caller sends no "crop" extra, and only startCrop reads them.
	 */
	private boolean cropEnabled = false;
	private int cropWidth = 300;
	private int cropHeight = 300;
	private int aspectX = 1;
	private int aspectY = 1;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_cover_photo_choose);

		readCropExtras();
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setType("image/*");
		startActivityForResult(pickIntent, REQUEST_PICK);
	}

	/**
	 * Size, aspect and format are read only when a "crop" extra is present. For example, width 600
	 * and height 400 with no aspect extras give an aspect of 600:400. The empty catch swallows
	 * errors such as a failed format cast, which leaves the fields set up to that point.
	 */
	private void readCropExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				if (intent.hasExtra("crop")) {
					this.cropEnabled = intent.getBooleanExtra("crop", false);

					if (intent.hasExtra("width")) {
						this.cropWidth = intent.getIntExtra("width", 800);
					}
					if (intent.hasExtra("height")) {
						this.cropHeight = intent.getIntExtra("height", 800);
					}
					// Without aspect extras the crop keeps the width:height ratio.
					this.aspectX = this.cropWidth;
					this.aspectY = this.cropHeight;
					if (intent.hasExtra("aspectX")) {
						this.aspectX = intent.getIntExtra("aspectX", 1);
					}
					if (intent.hasExtra("aspectY")) {
						this.aspectY = intent.getIntExtra("aspectY", 1);
					}

					if (intent.hasExtra("file_format")) {
						this.outputFormat = (Bitmap.CompressFormat) intent.getSerializableExtra("file_format");
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK) {
			if (resultCode != RESULT_CANCELED) {
				Uri selectedUri = data.getData();
				if (selectedUri != null) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor imageCursor = getContentResolver().query(selectedUri, filePathColumn, null, null, null);
					if (imageCursor != null) {
						try {
							int columnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
							// A missing DATA column gives index -1 and an empty cursor fails
							// moveToFirst. Either case leaves imagePath empty, so the file-path
							// fallback below is tried.
							if (columnIndex >= 0 && imageCursor.moveToFirst()) {
								this.imagePath = imageCursor.getString(columnIndex);
							}
						} finally {
							imageCursor.close();
						}
					}
				}

				// Fall back to the uri's own path when the media store gave no file
				if (TextUtils.isEmpty(this.imagePath) && selectedUri != null
						&& !TextUtils.isEmpty(selectedUri.getPath())
						&& (new File(selectedUri.getPath())).exists()) {
					this.imagePath = selectedUri.getPath();
				}

				// Returns early so that finish is not reached a second time at the end of the
				// method.
				if (TextUtils.isEmpty(this.imagePath)) {
					Toast.makeText(this, getText(R.string.import_pic_from_album_fail), Toast.LENGTH_LONG).show();
					setResult(RESULT_CANCELED);
					finish();
					return;
				}
				// Returns without finishing so the activity stays alive to receive the
				// REQUEST_CROP result.
				if (cropEnabled) {
					startCrop();
					return;
				}
				returnResult();
			}
		} else if (requestCode == REQUEST_CAPTURE) {
			if (resultCode != RESULT_CANCELED) {
				if (cropEnabled) {
					startCrop();
					return;
				}
				returnResult();
			}
		} else if (requestCode == REQUEST_CROP) {
			if (resultCode != RESULT_CANCELED) {
				returnResult();
			}
		}
		// Cancelled results reach here with no setResult call, so the caller sees the default
		// RESULT_CANCELED.
		finish();
	}

	private void returnResult() {
		Intent result = new Intent();
		result.putExtra("file", imagePath);
		setResult(RESULT_OK, result);
	}

	/**
	 * The crop writes to a fresh file from FileUtils and not back into the intent, since
	 * return-data is false. If no crop activity can be started, the catch returns the picked path
	 * uncropped and finishes.
	 */
	private void startCrop() {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", this.aspectX);
			intent.putExtra("aspectY", this.aspectY);
			intent.putExtra("outputX", this.cropWidth);
			intent.putExtra("outputY", this.cropHeight);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
			String filePath = FileUtils.getTakePictureFilePath(getApplicationContext());
			intent.putExtra("output", Uri.fromFile(new File(filePath)));

			startActivityForResult(intent, REQUEST_CROP);

			// Set only after a successful launch, so the exception path still reports the original
			// picked file.
			imagePath = filePath;
		} catch (Exception e) {
			e.printStackTrace();
			returnResult();
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call to report this screen's visible time to the statistics
		// agent.
		QHStatAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QHStatAgent.onPause(this);
	}
}

/*
 * Describes one photo picker entry: a media type, a selection limit, an optional bucket id and a
 * window title. It launches PhotoActivity for that entry. The type constants drive three derived
 * values: getMediaTypes gives the mediaTypes extra, getOverlayIcon gives the drawable, and
 * isMediaEnabled decides whether the bucket id is forwarded. An attached image list and a selected
 * position form mutable state, and the position falls back to NO_TYPE whenever the list is
 * replaced.
 */
package com.velbevik.show.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.velbevik.show.R;

class PhotoPickerConfig {
	/**
	 * Also serves as the unset value of position, not only as a type.
	 */
	public static final int NO_TYPE = -1;
	public static final int TYPE_CAMERA_PHOTO = 0;
	public static final int TYPE_VIDEO_CAPTURE = 1;
	public static final int TYPE_CAMERA_SECONDARY = 2;
	public static final int TYPE_VIDEO_SECONDARY = 3;
	public static final int TYPE_VIDEO_FOLDER = 4;
	public static final int TYPE_IMAGE_FOLDER = 5;
	public static final int TYPE_PUZZLE = 6;
	public static final int TYPE_COLLEGE = 7;

	public static final int TYPE_PROMOTION = 8;

	public final int mediaType;
	public final int maxCount;
	public final String bucketId;
	public String windowTitle;

	public PhotoPickerConfig(int type, int maxCount, String bucketId, String windowTitle) {
		this.mediaType = type;
		this.maxCount = maxCount;
		this.bucketId = bucketId;
		this.windowTitle = windowTitle;
		position = NO_TYPE;
	}

	private IImageList imageList;

	/** Sets the image list and resets the position */
	public void setImageList(IImageList imageList) {
		this.imageList = imageList;
		position = NO_TYPE;
	}

	public IImageList getImageList() {
		return imageList;
	}

	private int position;

	/** Sets the position */
	public void setPosition(int pos) {
		position = pos;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Because this is a plain comparison, it is true for types 2 through 8 and for any larger
	 * value, and false for 0, 1 and NO_TYPE.
	 */
	public boolean isMediaEnabled() {
		return mediaType >= TYPE_CAMERA_SECONDARY;
	}

	public void startPhotoPicker(Activity activity) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		// Each flag is read from the intent that started the calling activity and copied across. A
		// missing boolean arrives as false, a missing string as null, and a missing int as the
		// given default (0 or -1).
		boolean isFromCamera = activity.getIntent().getBooleanExtra("is_from_camera", false);
		intent.putExtra("is_from_camera", isFromCamera);
		boolean isFromPuzzle = activity.getIntent().getBooleanExtra("is_from_puzzle", false);
		intent.putExtra("is_from_puzzle", isFromPuzzle);
		boolean isFromCollege = activity.getIntent().getBooleanExtra("is_from_college", false);
		intent.putExtra("is_from_college", isFromCollege);
		intent.putExtra("extra_is_from_addmakeup", activity.getIntent().getBooleanExtra("extra_is_from_addmakeup", false));
		intent.putExtra("extra_is_from_trymakeup", activity.getIntent().getBooleanExtra("extra_is_from_trymakeup", false));
		intent.putExtra("extra_is_from_promotion_modeling", activity.getIntent().getBooleanExtra("extra_is_from_promotion_modeling", false));
		intent.putExtra("extra_trymakeup_filename", activity.getIntent().getStringExtra("extra_trymakeup_filename"));
		intent.putExtra("extra_college_mid", activity.getIntent().getStringExtra("extra_college_mid"));
		intent.putExtra("college_cid", activity.getIntent().getStringExtra("college_cid"));
		intent.putExtra("extra_college_gid", activity.getIntent().getIntExtra("extra_college_gid", 0));
		intent.putExtra("extra_is_from_tryhair", activity.getIntent().getBooleanExtra("extra_is_from_tryhair", false));
		intent.putExtra("extra_hair_template_id", activity.getIntent().getIntExtra("extra_hair_template_id", -1));
		intent.putExtra("extra_hair_template_color_index", activity.getIntent().getIntExtra("extra_hair_template_color_index", -1));

		intent.putExtra("windowTitle", windowTitle);
		intent.putExtra("mediaTypes", getMediaTypes());
		intent.putExtra("extra_promotion_upload_original", activity.getIntent().getStringExtra("extra_promotion_upload_original"));

		// Puzzle maps to location_type 1 and college to 2. Every other type, including promotion,
		// maps to 0.
		if(mediaType==PhotoPickerConfig.TYPE_PUZZLE){
			intent.putExtra("location_type", 1);
		} else if(mediaType==PhotoPickerConfig.TYPE_COLLEGE){
			intent.putExtra("location_type", 2);
		} else {
			intent.putExtra("location_type", 0);
		}

		// For camera photo and video capture the picker gets no bucketId extra at all.
		if (isMediaEnabled()) {
			boolean isSample = "meizhuangxiu-sample".equals(bucketId);
			intent.putExtra("bucketId", bucketId);
		}
		// The puzzle flag wins over the write-article flag, and both use request code 265; every
		// other case uses 259. The write-article flag is copied into the intent only when its
		// branch runs.
		if(activity.getIntent().getBooleanExtra("is_from_puzzle", false)){
			intent.putExtra("is_from_puzzle", true);
			activity.startActivityForResult(intent, 265);
		}else if(activity.getIntent().getBooleanExtra("extra_is_from_writeacticle", false)){
			intent.putExtra("extra_is_from_writeacticle", true);
			activity.startActivityForResult(intent, 265);
		}else{
			activity.startActivityForResult(intent, 259);
		}
	}

	public int getMediaTypes() {
		return mediaTypesOf(mediaType);
	}

	/**
	 * The three video types give 4, and any other value gives 1, including NO_TYPE or an unknown
	 * number. For example, TYPE_VIDEO_FOLDER (4) yields 4 and TYPE_IMAGE_FOLDER (5) yields 1.
	 */
	public static int mediaTypesOf(int type) {
		int mediaTypes;
		switch (type) {
			case TYPE_VIDEO_CAPTURE:
			case TYPE_VIDEO_SECONDARY:
			case TYPE_VIDEO_FOLDER:
				mediaTypes = 4;
				break;

			default:
				mediaTypes = 1;
				break;
		}
		return mediaTypes;
	}

	/**
	 * Camera types 0 and 2 get the camera overlay and the three video types get the video overlay.
	 * Image folder, puzzle, college, promotion and any other value get the folder overlay.
	 */
	public int getOverlayIcon() {
		int icon;
		switch (mediaType) {
			case TYPE_CAMERA_PHOTO:
			case TYPE_CAMERA_SECONDARY:
				icon = R.drawable.ic_overlay_camera;
				break;

			case TYPE_VIDEO_CAPTURE:
			case TYPE_VIDEO_SECONDARY:
			case TYPE_VIDEO_FOLDER:
				icon = R.drawable.ic_overlay_video;
				break;

			default:
				icon = R.drawable.ic_overlay_folder;
		}
		return icon;
	}
}

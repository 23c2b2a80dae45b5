/*
 * Shows one folder's pictures in a grid of square cells and acts on the tapped one. The folder
 * comes from the bucketId extra, where null shows all pictures. It is read through a
 * BucketImageList whose cursor this screen closes in onDestroy. pick either returns the path as
 * this screen's result or, when no caller asked for one, starts the next editing screen with the
 * incoming extras carried along.
 */
package com.velbevik.show.photopicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.DetectActivity;
import com.velbevik.show.LandscapeActivity;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;

/**
 * The pictures of one album folder. A picked picture ("filename") goes back to the caller when it
 * was asked for (puzzle, college, article: location_type 1 or 2, extra_is_from_writeacticle, or
 * is_from_puzzle, the collage's "change photo");
 * otherwise it opens the screen of the current action: the landscape editor (action 9) or face
 * detection, which leads on to beautify, makeup or hair.
 */
public class PhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	IImageList imageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity);
		String title = getIntent().getStringExtra("windowTitle");
		((TextView) findViewById(R.id.title)).setText(title != null ? title : getString(R.string.albums));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageList = new BucketImageList(getContentResolver(), getIntent().getStringExtra("bucketId"));
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setAdapter(new ImageAdapter(this, imageList));
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		if (imageList != null) {
			imageList.close();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row the cursor can no longer reach gives null, and the tap is ignored.
		String path = imageList.getImagePath(position);
		if (path != null) {
			pick(path);
		}
	}

	final void pick(String path) {
		Intent in = getIntent();
		// Any non-zero location_type, or either flag, means a caller is waiting for the path. The
		// path goes back as "filename" and no other screen opens.
		if (in.getIntExtra("location_type", 0) != 0 || in.getBooleanExtra("extra_is_from_writeacticle", false)
				|| in.getBooleanExtra("is_from_puzzle", false)) {
			Intent result = new Intent();
			result.putExtra("filename", path);
			setResult(RESULT_OK, result);
			finish();
			return;
		}
		// Copying the incoming intent carries its extras on to the next screen along with the
		// picked path.
		Intent next = new Intent(in);
		int actionType = ((MyApplication) getApplication()).getActionType();
		// Action type 9 opens the landscape editor; every other action goes through face
		// detection.
		next.setClass(this, actionType == 9 ? LandscapeActivity.class : DetectActivity.class);
		next.putExtra("filename", path);
		startActivityForResult(next, 258);
	}

	static class ImageAdapter extends BaseAdapter {
		private final Context context;
		private final IImageList images;

		ImageAdapter(Context context, IImageList images) {
			this.context = context;
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.getCount();
		}

		@Override
		public Object getItem(int position) {
			return images.getImagePath(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			// Each cell is a square a quarter of the screen width on a side.
			int size = context.getResources().getDisplayMetrics().widthPixels / 4;
			view.setLayoutParams(new GridView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail is decoded here, on the UI thread, each time a cell is bound, reused
			// views included.
			view.setImageBitmap(decodeThumb(images.getImagePath(position), size));
			return view;
		}

		/** The picture scaled down (by a power of two) to about size pixels. */
		static Bitmap decodeThumb(String path, int size) {
			if (path == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// The sample doubles while both sides still reach size after halving. A 1000 x 800
			// picture with size 270 gives sample 2 and a 500 x 400 bitmap.
			while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			// Fresh options make the second decode read pixels rather than bounds only.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		}
	}
}

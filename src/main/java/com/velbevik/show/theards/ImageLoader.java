package com.velbevik.show.theards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevik.show.Common;

/**
 * Loads one picture, from a file path or a drawable resource, on its own thread, scaled down to fit
 * Common.imageWidth x Common.imageHeight. The listener is called on that thread with the bitmap, or
 * with null when it cannot be decoded.
 */
public class ImageLoader {

	public interface ImageLoaderListener {
		void onImageLoaded(Bitmap bitmap);
	}

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void load(String path, ImageLoaderListener listener) {
		loadImage(path, listener);
	}

	public void loadImage(final String path, final ImageLoaderListener listener) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (path != null && path.length() > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
					options.inJustDecodeBounds = false;
					bitmap = fit(BitmapFactory.decodeFile(path, options));
				}
				listener.onImageLoaded(bitmap);
			}
		}.start();
	}

	public void loadImage(final int resId, final ImageLoaderListener listener) {
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), resId, options);
				options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
				options.inJustDecodeBounds = false;
				listener.onImageLoaded(fit(BitmapFactory.decodeResource(context.getResources(), resId, options)));
			}
		}.start();
	}

	/**
	 * The largest power of two that still leaves the picture at least as large as the bounds.
	 */
	private static int sampleSize(int width, int height) {
		int sample = 1;
		while (width / (sample * 2) >= Common.imageWidth || height / (sample * 2) >= Common.imageHeight) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap fit(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= Common.imageWidth && height <= Common.imageHeight) {
			return bitmap;
		}
		float scale = Math.min((float) Common.imageWidth / width, (float) Common.imageHeight / height);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}

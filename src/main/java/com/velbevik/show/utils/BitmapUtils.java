package com.velbevik.show.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Loading, scaling, turning and encoding of bitmaps.
 */
public class BitmapUtils {

	public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

	public static int getBytesPerPixel(Bitmap.Config config) {
		if (config == Bitmap.Config.ARGB_8888) {
			return 4;
		} else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
			return 2;
		} else if (config == Bitmap.Config.ALPHA_8) {
			return 1;
		}
		return 4;
	}

	/**
	 * The whole image, or null when the file is missing or no image.
	 */
	public static Bitmap loadBitmap(String path) {
		if (path == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Decodes the image at the largest power-of-two reduction that still covers maxWidth x
	 * maxHeight; with exifRotate it is turned upright as its EXIF orientation says, with mutable
	 * the result can be drawn on.
	 */
	public static Bitmap loadBitmap(String path, boolean exifRotate, boolean mutable, int maxWidth,
			int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int degrees = exifRotate ? getExifDegrees(path) : 0;
		int width = options.outWidth;
		int height = options.outHeight;
		if (degrees == 90 || degrees == 270) {
			width = options.outHeight;
			height = options.outWidth;
		}
		int sample = 1;
		while (maxWidth > 0 && maxHeight > 0 && width / (sample * 2) >= maxWidth
				&& height / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inMutable = mutable;
		options.inPreferredConfig = DEFAULT_CONFIG;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
		if (bitmap != null && degrees != 0) {
			bitmap = turn(bitmap, degrees, true);
		}
		return bitmap;
	}

	public static Bitmap loadScaledBitmap(String path, boolean exifRotate, int maxWidth, int maxHeight) {
		return loadBitmap(path, exifRotate, false, maxWidth, maxHeight);
	}

	private static int getExifDegrees(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		return turn(bitmap, degrees, false);
	}

	/**
	 * Turns the bitmap by the engine's face-orientation code: 1 upright (returns the source),
	 * 2 a face at 90, 3 at 270, 4 at 180 degrees, each turned that far clockwise; other codes
	 * leave it. With recycleSource the source is recycled when a new bitmap was made.
	 */
	public static Bitmap rotate(Bitmap bitmap, int orientation, boolean recycleSource) {
		int degrees = orientation == 2 ? 90 : orientation == 3 ? 270 : orientation == 4 ? 180 : 0;
		return turn(bitmap, degrees, recycleSource);
	}

	/**
	 * Turns the bitmap clockwise; with recycleSource the source is recycled when a new bitmap was
	 * made. A turn of 0 (or of a multiple of 360) returns the source.
	 */
	private static Bitmap turn(Bitmap bitmap, int degrees, boolean recycleSource) {
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated;
		try {
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			return bitmap;
		}
		if (recycleSource && rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The largest size of the given aspect that fits in maxWidth x maxHeight: {width, height}.
	 */
	public static int[] getFitSize(int width, int height, int maxWidth, int maxHeight) {
		if (width <= 0 || height <= 0) {
			return new int[] {maxWidth, maxHeight};
		}
		float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
		return new int[] {Math.round(width * scale), Math.round(height * scale)};
	}

	/**
	 * The encoded image; with recycle the bitmap is recycled afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
			boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}

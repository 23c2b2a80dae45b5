/*
 * Static helpers for captured images. They mirror or rotate a bitmap through a Matrix into a new
 * bitmap, read the rotation that a JPEG's EXIF orientation asks for, and decode a JPEG at a
 * reduced power-of-two size. The helpers share no state, and flip and rotate return their input
 * unchanged when there is nothing to do.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * Mirrors the bitmap: vertical flips top and bottom, horizontal flips left and right.
	 */
	public static Bitmap flip(Bitmap bitmap, boolean vertical, boolean horizontal) {
		if (bitmap == null || (!vertical && !horizontal)) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// A scale of -1 mirrors that axis; createBitmap puts the result into a new bitmap of the
		// same size.
		matrix.setScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}

	/** The rotation in degrees that the JPEG's EXIF orientation asks for (0 if none). */
	public static int getJpegOrientation(byte[] jpeg) {
		try {
			// Reads from a stream over the bytes, so no file is needed; an unreadable header gives
			// 0.
			ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored orientations and a missing tag also give 0.
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Decodes the JPEG with the power-of-two sample size that keeps it within maxPixels. */
	public static Bitmap decodeSampled(byte[] jpeg, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; a failed read leaves outWidth at 0 or below, which
		// stops the loop at sample 1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		int sample = 1;
		// The long cast keeps the product from overflowing. For 4000x3000 with maxPixels 3000000:
		// 12000000 is too many, and sample 2 gives 2000x1500 = 3000000, which fits.
		while (options.outWidth > 0 && (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		// New options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		// Any multiple of 360, negative ones included, returns the input unchanged.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		// With filtering on, the rotated pixels are smoothed; createBitmap sizes the result to the
		// rotated bounds, so a quarter turn swaps width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

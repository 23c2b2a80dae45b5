/*
 * Converts bitmaps to PNG byte arrays for sharing. The thumbnail path scales to a square bound and
 * keeps shrinking until the bytes fit a size limit. A separate helper makes keys unique by
 * appending the current time.
 */
package com.velbevik.show.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SnsUtils {

	private static final String TAG = SnsUtils.class.getSimpleName();

	private static final int THUMB_SIZE = 192;

	public static byte[] toThumbnailBytes(Bitmap bitmap) {
		return SnsUtils.toScaledPngBytes(bitmap, THUMB_SIZE);
	}

	/**
	 * Compresses at quality 100 and recycles the given bitmap in every case, so the caller must
	 * not use it afterwards. Returns null for a null bitmap or when compression throws.
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {

		byte[] bytes = null;
		if (bitmap != null) {
			ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesStream);
				bytes = bytesStream.toByteArray();
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				bitmap.recycle();
				try {
					bytesStream.close();
				} catch (Exception e) {
					LogUtils.d(TAG, e.getMessage());
				}
			}
		}
		return bytes;
	}

	/**
	 * A null key yields just the millisecond count; otherwise the digits are appended directly, as
	 * in "img" followed by currentTimeMillis.
	 */
	public static String appendTimestamp(String key) {
		String str = null;
		if (key == null) {
			str = String.valueOf(System.currentTimeMillis());
		} else {
			str = key + System.currentTimeMillis();
		}
		return str;
	}

    /**
     * The source bitmap is never recycled here, only the scaled copy, and only when scaleBitmap
     * returned a new object. Each retry starts again from the original bitmap at 192, 144, 108, 81
     * and so on. It stops once the PNG is at most 32768 bytes or a step yields null.
     */
    private static byte[] toScaledPngBytes(Bitmap bitmap, int size) {
    	
        byte[] scaledPngBytes = null;
        if (bitmap != null) {

        	Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, size,
                    size);
        	
            if (scaledBitmap != null) {
            	
            	ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
                try {
                	scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            bytesStream);
                	scaledPngBytes = bytesStream.toByteArray();
                } catch(Exception e) {
                	LogUtils.d(TAG, e.getMessage());
                } finally {
                	if(bitmap != scaledBitmap) {
                		scaledBitmap.recycle();
                	}
                	try {
						bytesStream.close();
					} catch (Exception e2) {
						LogUtils.d(TAG, e2.getMessage());
					} 
                }

                // too large for a thumbnail: retry at three quarters of the size
                if (scaledPngBytes != null) {
                    final int MAX_LENGTH = 32 * 1024;
                    if (scaledPngBytes.length > MAX_LENGTH) {
                    	scaledPngBytes = toScaledPngBytes(bitmap,
                                (int) (0.75 * size));
                    }
                }
            }
        }
        return scaledPngBytes;
    }


}

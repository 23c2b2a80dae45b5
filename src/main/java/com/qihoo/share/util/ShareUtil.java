/*
 * Helpers for the share flow: a time-based transaction string, a check for whether the caller runs
 * on the main looper, Bitmap-to-JPEG conversion that can shrink the data under 32 KB, and reading
 * a byte range from a file. All methods are static. They share no state except MAX_SIZE, which
 * bmpToByteArray reaches through scaleBitmap.
 */
package com.qihoo.share.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

public class ShareUtil {
	/**
	 * Byte limit for scaled JPEG output: 32 × 1024 = 32768 bytes.
	 */
	private final static int MAX_SIZE = 32 * 1024; 
	
	public static String buildTransaction(final String type) {
		// A null type yields only the millisecond digits; otherwise the digits are appended
		// directly to type with no separator.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
	}
	
	/**
     * 判断当前线程是否是UI线程
     */
	public static boolean currentThreadIsMainThread() {
		// myLooper() is null on a thread that has no Looper, so such threads report false.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return true;
		}
		return false;
	}

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle, final boolean shouldScale) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);        
        // When shouldScale is set, the JPEG written to output above is not used, because
        // scaleBitmap compresses bmp again on its own.
        byte[] result = shouldScale ? scaleBitmap(bmp) : output.toByteArray();
        
        try {
              output.close();
        } catch (Exception e) {
              e.printStackTrace();
        }
        // Recycling comes after scaling because scaleBitmap still reads bmp's pixels.
        if (needRecycle) {
              bmp.recycle();
        }
        
        return result;
	}
	
	// 每次把宽高减半，直到 JPEG 数据不超过 MAX_SIZE
    public static byte[] scaleBitmap(Bitmap bmp) {
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
		// Example: an 800×600 bitmap whose JPEG is 90 KB is cut to 400×300, and if that is still
		// over 32768 bytes, to 200×150, and so on; quality stays at 80 on each pass.
		while( output.size() > MAX_SIZE ){
			 bmp = ThumbnailUtils.extractThumbnail( bmp, (int)(bmp.getWidth()/2.0),
					 (int)(bmp.getHeight()/2.0) );
			 try {
	             output.close();
	        } catch (Exception e) {
	             e.printStackTrace();
	        }
			 
			 output = new ByteArrayOutputStream();
			 bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
		}
        
        byte[] result = output.toByteArray();
        
        try {
              output.close();
        } catch (Exception e) {
              e.printStackTrace();
        }
        
        return result;
    }
    
    public static byte[] readFromFile(String fileName, int offset, int len) { 
        if (fileName == null) { 
            return null; 
        } 
 
        File file = new File(fileName); 
        if (!file.exists()) { 
            return null; 
        } 
 
        // -1 works as "whole file" only when offset is 0. For a 100-byte file, offset 10 with len
        // -1 becomes len 100, and 10 + 100 > 100 returns null.
        if (len == -1) { 
            len = (int) file.length(); 
        } 
        // Returns null for a negative offset, a non-positive length or a range past the file's
        // end; any exception while reading also yields null.
        if ((offset < 0) || (len <= 0) || (offset + len > (int) file.length())) { 
            return null; 
        } 
 
        byte[] b = null; 
        RandomAccessFile in = null; 
        try { 
            in = new RandomAccessFile(fileName, "r"); 
            b = new byte[len]; // 创建合适文件大小的数组 
            in.seek(offset); 
            in.readFully(b); 
        } catch (Exception e) { 
            e.printStackTrace(); 
            b = null; 
        } finally { 
            if (in != null) { 
                try { 
                    in.close(); 
                } catch (Exception e) { 
                    e.printStackTrace(); 
                } 
            } 
        } 
 
        return b; 
    } 

}

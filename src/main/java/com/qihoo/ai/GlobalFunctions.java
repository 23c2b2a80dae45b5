/*
 * Static helpers for storage, images and hashing. GetAppDir builds the app's working folder, on
 * external storage when it is mounted and in a private app directory otherwise, and creates it on
 * every call. The free-space query and the URL image cache build on that folder; the cache names
 * each file by the MD5 hex of its URL under a files subfolder. The image helpers decode files from
 * disk, read EXIF rotation, and pick a sample size to shrink large images. Several helpers catch
 * failures and return a default (0, null, an empty string, 1000) instead of throwing.
 */
package com.qihoo.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class GlobalFunctions {
	
	public static boolean CheckSDCard(){
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} 
		return false;
	}
	
	public static void MakeDir(String dirpath){
		File dir = new File(dirpath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * Returns the folder path with a trailing separator, so callers append names directly. It also
	 * creates an empty .nomedia file there if none exists, which keeps media scanners from
	 * indexing the images. The result can differ between calls if storage is mounted or unmounted.
	 */
	public static String GetAppDir(Context mAppContext){
		String sdpath = "";
		if (CheckSDCard()) {
			sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
		   sdpath = mAppContext.getDir("huajiaocamera_private", Context.MODE_PRIVATE).getAbsolutePath();
		}
		
		String videoPath = "huajiaocamera";
		sdpath += File.separator+videoPath + File.separator;
		MakeDir(sdpath);
		String newFile = sdpath+".nomedia";
        File f = new File(newFile);
        if(!f.isFile()){
        	try {
				f.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}	
        }
		return sdpath;
	}
	
	/**
	 * Free space on the working folder's volume in MiB, computed as available blocks times block
	 * size, divided by 1024 twice. For example, 500000 blocks of 4096 bytes give 1953. If the
	 * lookup throws, it returns 1000.
	 */
	public static long GetAppDirFreeSize(Context mAppContext){
		long MB= 1000;
		try {
		  String sdpath = GetAppDir(mAppContext);
		  StatFs sf = new StatFs(sdpath);
		  long blockSize = sf.getBlockSize();
		  long availCount = sf.getAvailableBlocks();
		  MB = (availCount * blockSize)/1024/1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MB;
	}
	
	/**
	 * An unreadable file, a missing tag or any other tag value, such as a mirrored orientation,
	 * yields 0 degrees.
	 */
	public static int getExifOrientation(String filepath) {
	    int degree = 0;
	    ExifInterface exif = null;
		try {
		    exif = new ExifInterface(filepath);
		} catch (Throwable ex) {}
	    if (exif != null) {
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	        if (orientation != -1) {
	            // We only recognize a subset of orientation tag values.
	            switch (orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;

	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;

	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
	            }

	        }
	    }

	    return degree;
	}
	
	/**
	 * Reads the framework's internal status_bar_height resource id by reflection and converts it
	 * to pixels for this context. Any failure is logged and gives 0.
	 */
	public static int getStatusBarHeight(Context context) {  
        int result = 0;  
        try {  
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            java.lang.reflect.Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(obj).toString());  
            result = context.getResources().getDimensionPixelSize(x);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return result;  
    }
	
	// 做MD5运算
	public static String MD5(String str){
		MessageDigest md = null;
		String outstr = "";
		try{
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(str.getBytes("UTF-8"));
		}catch(Exception ex){
			return outstr;
		}
		// Each byte becomes two lowercase hex digits, with a leading 0 when it is below 0x10 (byte
		// 0x0A gives "0a"), so a successful result is 32 characters.
		byte[] byteArray = md.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {              
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		outstr = md5StrBuff.toString();
		return outstr;
	}
	
	/**
	 * Decodes at full size as ARGB_8888. A null path, a path of one character or less, a missing
	 * file, or any decode error including running out of memory gives null.
	 */
	public static Bitmap GetBitmapFromSD(Context context, String filepath){
		if(filepath==null||filepath.length()<=1){
			return null;
		}
		Bitmap mBitmap = null;
		
		
		File _img_file = new File(filepath);
		if (_img_file.exists()) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable=true;
			options.inInputShareable=true;		
			InputStream is = null;
			try {				
				is = new BufferedInputStream(new FileInputStream(filepath));
				mBitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (Throwable e) {
				mBitmap = null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		
		return mBitmap;
	}
	
	/**
	 * Decodes with an integer sample size so the longer side lands near targetwidth, after a
	 * bounds-only pass that reads the size without pixels. For example, 4000x3000 with target 1000
	 * gives size 4, about 1000x750. Square images and images already within the target use size 1.
	 */
	private static Bitmap getImageInWidth(String filepath, float targetwidth) {
		int size = 1;  
	    BitmapFactory.Options opts = new BitmapFactory.Options();  
	    opts.inJustDecodeBounds = true;  
	    BitmapFactory.decodeFile(filepath, opts);  
	    opts.inJustDecodeBounds = false;  
	    int w = opts.outWidth;  
        int h = opts.outHeight;
        if (w > h && w > targetwidth) {  
	        size = (int) (opts.outWidth / targetwidth);  
        } else if (w < h && h > targetwidth) {  
	        size = (int) (opts.outHeight / targetwidth);  
        }    
        if (size <= 0)   
	         size = 1;    
        opts.inSampleSize = size;    
        return BitmapFactory.decodeFile(filepath,opts);
	}
	
	//==========================internet image								  
	public static Bitmap GetBitmapUrlFromSD(Context context, String url) {
		// Looks up a cached download at <working folder>/files/<MD5 of url>. The files folder is
		// created if missing. An empty url, or an absent or undecodable file, gives null.
		Bitmap value = null;
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		url.toLowerCase();
		url.trim();
		String filename = GlobalFunctions.MD5(url);
		String dir = GetAppDir(context) + "files" +File.separator;
		GlobalFunctions.MakeDir(dir);
		String filediskpath = dir + filename;
		value = GlobalFunctions.GetBitmapFromSD(context,filediskpath);
		
		return value;
	}
}

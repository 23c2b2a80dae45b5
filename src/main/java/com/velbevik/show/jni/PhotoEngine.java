/*
 * Declares native face and skin retouching calls from the MakeupMode library. Each takes an RGBA
 * Bitmap plus int arrays and levels, and each returns a boolean. GetExternalData reads a binary
 * asset made of a 12-byte header of three little-endian ints, which it writes into size, and a
 * body of size[1] * size[2] bytes. GetColorMap applies this to the asset colorMap.hz, whose byte[]
 * result matches the type of FastSoftSkin's colorMap parameter.
 */
package com.velbevik.show.jni;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public  class PhotoEngine {
	public static native boolean SoftSkin_Init(
				Bitmap rgba, // in: rgba to detect
				Bitmap maprgba, // out: map of rgba 
				int[] faceRect, // in
				int cRect, // in
				int[] sktpnts, // in: Skin point from skin color module
				int cSkinPoint, // in
				int[] SkinAreaRect // out: result skin area rectangle
			); 
	
	public static native boolean SoftSkin_Process(
			Bitmap rgba, 
			Bitmap maprgba, 
			int smoothLevel, 
			int colorLevel,
			int sharpenLevel, 
			int FDlevel
			); 
	public static native boolean SoftSkin(
			Bitmap rgba, 
			int[] faceRect,  
			int cRect, 
			int[] sktpnts, 
			int cSkinPoint, 
			int smoothLevel, 
			int colorLevel, 
			int sharpenLevel
			); 
	public static native boolean FastSoftSkin(
			Bitmap rgba, 
			byte[] colorMap, 
			byte[] gray, 
			int[] faceRect,  
			int cRect, 
			int[] sktpnts, 
			int cSkinPoint, 
			int smoothLevel, 
			int colorLevel, 
			int sharpenLevel
			); 
	
	public static native boolean BigEye(
			Bitmap rgba, 
			int[] eyesRect, 
			int cERect, 
			int iStrength
			); 
	public static native boolean LipsRosy(
			Bitmap rgba, 
			int[] lipsRect, 
			int cLRect
			);
	public static native boolean Defreckle(
			Bitmap rgba, 
			int[] skinrgn
			);
	public static native boolean SkinColor(
			Bitmap rgba, 
			int fBrightness
			);
	public static native boolean SkinWhite(
			Bitmap rgba, 
			int fLevel
			);
	public static native boolean Facelift (
			Bitmap rgba, 
			int[] facecorner, 
			int cPoint, 
			float HSpreadput,// >0 向左伸展最左点，<0向右拉；<0 缩小脸；
			float HPointSize,//=0 不改；>0 加大；<0 变小
			float VShorten// >0 向下拉；<0 向上推	
			);
	public static native boolean HighNose (
			Bitmap rgba, 
			byte[] gray, 
			int[] pNose, 
			int[] pForehead, 
			int[] pMouseCenter, 
			int iType
			);
	public static native boolean EyeBagRemove (
			Bitmap rgba, 
			int[] eye, 
			int iThreshold
			);
	public static native boolean LightEye (
			Bitmap rgba, 
			int[] eyes, 
			int iBalance
			);
	
	/**
	 * size must have at least three elements, because all three header values are written into it.
	 * The method returns the body bytes, or null when reading fails.
	 */
	public static byte[] GetExternalData(Context context, String filename, int[] size) {
		InputStream inputStream = null;
		DataInputStream dis = null;
		byte extraRGBAData[] = null;
		try {
			inputStream = context.getAssets().open(filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			dis = new DataInputStream(inputStream);
			// 12-byte header of three little-endian ints
			byte header[] = new byte[12];
			dis.readFully(header);
			// Masking each byte with 0xff stops sign extension for bytes of 0x80 and above. For
			// example, header bytes 0x10, 0x02, 0x00, 0x00 give 0x10 + (0x02 << 8) = 16 + 512 =
			// 528.
			size[0] = ((header[3] & 0xff) << 24) + ((header[2] & 0xff) << 16) + ((header[1] & 0xff) << 8) + (header[0] & 0xff);
			size[1] = ((header[7] & 0xff) << 24) + ((header[6] & 0xff) << 16) + ((header[5] & 0xff) << 8) + (header[4] & 0xff);
			size[2] = ((header[11] & 0xff) << 24) + ((header[10] & 0xff) << 16) + 
				((header[9] & 0xff) << 8) + (header[8] & 0xff);
			// Only size[1] and size[2] set the body length, so 4 and 256 give a 1024-byte array.
			// size[0] is stored but not used here. If the asset is shorter than that, readFully
			// throws EOFException and the result becomes null.
			extraRGBAData = new byte[size[1] * size[2]];
			dis.readFully(extraRGBAData);
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed read returns null, but size may already hold the header values read before
			// the failure.
			extraRGBAData = null;
		} finally {
			// The finally block closes the asset stream even when the header or body read throws.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return extraRGBAData;
	}
	public static byte[] GetColorMap(Context context, int[] size) {
		return GetExternalData(context, "colorMap.hz", size);
	}

	static{
		// The static block loads MakeupMode when the class is initialized, so that library must be
		// present before any native call here can run.
		System.loadLibrary("MakeupMode");
	}
}

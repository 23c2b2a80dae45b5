/*
 * Wraps a native makeup library behind one handle, `instance`, where 0 means no native object
 * exists. The class loads the library once, keeps six tuning values in Java fields and pushes each
 * value to the native side only while a handle exists. Initialize creates the handle and replays
 * all six settings; ProcessVideo and ProcessBitmap do the same lazily when no handle exists yet.
 * Uninitialize frees the handle and sets it back to 0, so the next processing call creates a fresh
 * one that starts from the stored values.
 */
package com.velbevik.livemakeup;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class Engine {
	private static String TAG = "RTMakeupEngine";
	
	/**
	 * Native handle returned by Init; every native call is guarded by a non-zero check, and 0
	 * after a failed Init lets a later call try again.
	 */
	long instance;
	
	Context mContext;
	
	/**
	 * The values below are defaults kept on the Java side and replayed into each newly created
	 * native handle.
	 */
	int radius = 16;
	
	//美白强度
	int whitenIntensity = 35;
	
	//磨皮强度
	int softenSkinIntensity = 300;
	
	//颜色调整强度
	int colorAdjustIntensity = 100;
	
	//胭脂强度
	int rosyIntensity = 9;
	
	//校正强度
	int varCorrectIntensity = 20;
	
    /**
     * Runs once when the class is first used, before any native method can be called; if the
     * library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("RCLiveMakeupEngine");
    }
    
    public Engine(Context context)
    {
    	this.mContext = context;
    }
    
    public void Initialize()
    {
    	if (instance == 0)
    	{
    		// Init receives this Engine object itself; a 0 result returns early, so no setters are
    		// sent and instance stays 0.
    		instance = Init(this);
    		if (instance == 0)
    			return;
    		// Replays every stored setting into the new handle, so values set before
    		// initialization are not lost.
    		setSoftenSkinIntensity(instance, softenSkinIntensity);
    		setWhitenIntensity(instance, whitenIntensity);
    		setRaduis(instance, radius);
    		setColorAdjustIntensity(instance, colorAdjustIntensity);
    		setRosyIntensity(instance, rosyIntensity);
    		setVarCorrectIntensity(instance, varCorrectIntensity);
    	}
    }
    
    public void Uninitialize()
    {
    	if (instance != 0)
    	{
    		// The handle is cleared after release, so setters stop forwarding and a later
    		// ProcessVideo or ProcessBitmap call recreates it.
    		Uninit(instance);
    		instance = 0;
    	}
    }
    
    public int getWhitenIntensity()
    {
    	return whitenIntensity;
    }
    public void setWhitenIntensity(int intensity)
    {
    	whitenIntensity = intensity;
    	// Without a handle the value is only stored and is applied when Init next succeeds.
    	if (instance != 0)
    		setWhitenIntensity(instance, whitenIntensity);
    }
    
    public int getSoftenSkinIntensity()
    {
    	return softenSkinIntensity;
    }
    public void setSoftenSkinIntensity(int intensity)
    {
    	softenSkinIntensity = intensity;
    	if (instance != 0)
    		setSoftenSkinIntensity(instance, softenSkinIntensity);
    }
    
    public int getRadius()
    {
    	return radius;
    }
    public void setRadius(int r)
    {
    	radius = r;
    	// The native setter is spelled setRaduis and must keep that exact name to match the
    	// library.
    	if (instance != 0)
    		setRaduis(instance, radius);
    }
    
    public int getColorAdjustIntensity()
    {
    	return colorAdjustIntensity;
    }
    public void setColorAdjustIntensity(int intensity)
    {
    	colorAdjustIntensity = intensity;
    	if (instance != 0)
    		setColorAdjustIntensity(instance, colorAdjustIntensity);
    }
    
    public int getRosyIntensity()
    {
    	return rosyIntensity;
    }
    public void setRosyIntensity(int intensity)
    {
    	rosyIntensity = intensity;
    	if (instance != 0)
    		setRosyIntensity(instance, rosyIntensity);
    }
    
    public int getVarCorrectIntensity()
    {
    	return varCorrectIntensity;
    }
    public void setVarCorrectIntensity(int intensity)
    {
    	varCorrectIntensity = intensity;
    	if (instance != 0)
    		setVarCorrectIntensity(instance, varCorrectIntensity);
    }
    
    public int ProcessVideo(byte[] data, int width, int height, int[] outbuffer)
    {
    	// Returns -1 when no handle exists and Init fails; otherwise it returns whatever the
    	// native call returns.
    	int ret = -1;
    	if (instance != 0)
    	{
    		ret = ProcessVideo(instance, data, width, height, outbuffer);
    	}
    	else
    	{
    		// Same create-and-replay sequence as Initialize; a setting added there must also be
    		// added here and in ProcessBitmap.
    		instance = Init(this);
    		if (instance != 0)
    		{
    			setSoftenSkinIntensity(instance, softenSkinIntensity);
	    		setWhitenIntensity(instance, whitenIntensity);
	    		setRaduis(instance, radius);
	    		setColorAdjustIntensity(instance, colorAdjustIntensity);
	    		setRosyIntensity(instance, rosyIntensity);
	    		setVarCorrectIntensity(instance, varCorrectIntensity);
	    		
	    		ret = ProcessVideo(instance, data, width, height, outbuffer);
    		}
    	}
    	
    	return ret;
    }
    
    public int ProcessBitmap(Bitmap bitmap)
    {
    	// Same lazy-initialization path as ProcessVideo, applied to a Bitmap instead of a raw
    	// frame with an output array.
    	int ret = -1;
    	if (instance != 0)
    	{
    		ret = ProcessBitmap(instance, bitmap);
    	}
    	else
    	{
    		instance = Init(this);
    		if (instance != 0)
    		{
    			setSoftenSkinIntensity(instance, softenSkinIntensity);
	    		setWhitenIntensity(instance, whitenIntensity);
	    		setRaduis(instance, radius);
	    		setColorAdjustIntensity(instance, colorAdjustIntensity);
	    		setRosyIntensity(instance, rosyIntensity);
	    		setVarCorrectIntensity(instance, varCorrectIntensity);
	    		
	    		ret = ProcessBitmap(instance, bitmap);
    		}
    	}
    	
    	return ret;
    }
    
    /**
     * All native methods are static and take the handle as their first argument, except Init,
     * which creates it.
     */
    private static native long Init(Object beatuyEngine);
    
    private static native void setOutputSize(long instance, int width, int height);
    
    private static native void setWhitenIntensity(long instance, int whitenIntensity);
	
	private static native void setSoftenSkinIntensity(long instance, int softenSkinIntensity);
    private static native void setRaduis(long instance, int radius);
    private static native void Uninit(long instance);
    
    private static native void setColorAdjustIntensity(long instance, int colorAdjustIntensity);
    private static native void setRosyIntensity(long instance, int rosyIntensity);
    private static native void setVarCorrectIntensity(long instance, int varCorrectIntensity);
    
    private static native int ProcessVideo(long instance, byte[] data, int width, int height, int[] outbuffer);
    private static native int ProcessBitmap(long instance, Bitmap bitmap);
    
    /**
     * Opens a file from the app's assets through mContext; on IOException it prints the trace and
     * returns null, and any stream it returns must be closed by the caller.
     */
    private InputStream loadFromName(String path){
		InputStream is = null;
		try {
			is = mContext.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
}

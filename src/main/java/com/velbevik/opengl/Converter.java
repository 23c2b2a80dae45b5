/*
 * Wraps a native YUV-to-RGBA conversion behind a handle, where 0 means no native object.
 * initialize creates the handle, uninitialize frees it and resets it to 0, and convert creates the
 * handle lazily if needed, returning -1 when it cannot.
 */
package com.velbevik.opengl;

public class Converter
{
	private static String TAG = "Converter";
	
	long instance;
	
    static
    {
        System.loadLibrary("RCOpenGLConverter");
    }
    
    public void initialize()
    {
    	if (instance == 0)
    	{
    		instance = Init();
    	}
    }
    
    public void uninitialize()
    {
    	if (instance != 0)
    	{
    		Uninit(instance);
    		instance = 0;
    	}
    }
    
    public int convert(byte[] data, int width, int height)
    {
    	int ret = -1;
    	if (instance == 0)
    	{
    		// A failed Init leaves instance 0, so the next convert call tries again.
    		instance = Init();
    		if (instance != 0)
    			ret = YUVtoRBGA(instance, data, width, height);
    	}
    	else
    	{
    		ret = YUVtoRBGA(instance, data, width, height);
    	}
    	
    	return ret;
    }
    
    private static native long Init();
    private static native void Uninit(long instance);
    private static native int YUVtoRBGA(long instance, byte[] data, int width, int height);
}

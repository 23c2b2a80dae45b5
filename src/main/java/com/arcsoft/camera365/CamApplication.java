/*
 * Loads the arcplatform native library and then readies the cache directory at
 * ArcGlobalDef.CACHE_PATH when initResources is called, logging how many milliseconds both steps
 * took together.
 */
package com.arcsoft.camera365;

import android.content.Context;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.io.File;

public class CamApplication {
	private final static String logTag = "CamApplication ";
	
	private void loadNativeLibrary(){
		System.loadLibrary("arcplatform");
	}
	
    // 创建缓存目录，已存在时清空其中的文件
    private void prepareCacheDirectory() {
    	File cacheDirectory = new File(ArcGlobalDef.CACHE_PATH);
        if (!cacheDirectory.exists()){
        	cacheDirectory.mkdirs();
        }else{
        	File[] cacheFiles = cacheDirectory.listFiles();
        	for (File cacheFile: cacheFiles) {
        		// File.delete removes only files and empty directories, so non-empty
        		// subdirectories stay in place.
        		cacheFile.delete();
        	}
        }
    }
	
	public void initResources(Context a_Context) {
		long lCurTime = System.currentTimeMillis();
        // load native library
		
        loadNativeLibrary();
		
        prepareCacheDirectory();
        
        // The elapsed time covers both the library load and the cache preparation.
        LogUtils.log(4, logTag + "[SW performance launch ]: load resource: " + (System.currentTimeMillis() - lCurTime) );
	  
	}

}

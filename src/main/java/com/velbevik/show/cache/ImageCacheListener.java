package com.velbevik.show.cache;

import android.graphics.Bitmap;

/**
 * Every callback is an empty no-op, so subclasses override only the events they need.
 */
public class ImageCacheListener {

    /**
     * 开始加载图片
     * 
     * @param imageInfo 图片信息
     */
    public void onStart(ImageInfo imageInfo) {
        
    }
    
    /**
     * 图片加载过程监听
     * 
     * @param imageInfo 图片信息
     * @param progress 进度
     */
    public void onProgress(ImageInfo imageInfo, int progress){
        
    }
    
    /**
     * 图片加载成功
     * 
     * @param bmp 图片对象
     */
    public void onSuccess(ImageInfo imageInfo, Bitmap bmp) {
    	
    }
    
    /**
     * Receives the image data as bytes; does nothing unless overridden.
     */
    public void onData(ImageInfo imageInfo, byte[] data) {
    	
    }
    
    /**
     * 图片加载失败
     * 
     * @param throwable 异常信息
     */
    public void onError(Throwable throwable, ImageInfo imageInfoa) {
        
    }
}

package com.qihoo.qplayer.bean;

/**
 * 
 * 作用：视频所对应的DRM信息
 *
 */
public interface IDrmInfo {
	/**视频的vid*/
	String getVid();
	/**是否需要DRM*/
	boolean needDrm();
	/**DRM的类型*/
	String getDrmType();
	/**drm的相关信息*/
	String getData();
}

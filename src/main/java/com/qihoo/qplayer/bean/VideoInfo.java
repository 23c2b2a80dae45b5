/*
 * Holds a video's duration and container format, checked once in the constructor and only read
 * afterward.
 */
package com.qihoo.qplayer.bean;

/**
 * 视频的相关信息
 *
 */
public class VideoInfo {
	
	/** 视频时长 */
	private int mDuration;
	
	/** 视频封装格式 */
	private String mFileFormat;
	
	public VideoInfo(int duration,String fileFormat) {
		// A negative duration is rejected, while zero is accepted.
		if(duration<0){
			throw new IllegalArgumentException();
		}
		this.mDuration = duration;

		// A null format is stored as an empty string, so getFileFormat never returns null.
		if(fileFormat==null){
			this.mFileFormat = "";
		}else{
			this.mFileFormat = fileFormat;
		}
	}

	public int getDuration() {
		return mDuration;
	}

	public String getFileFormat() {
		return mFileFormat;
	}

	@Override
	public String toString() {
		return "VideoInfo [mDuration=" + mDuration + ", mFileFormat=" + mFileFormat + "]";
	}
}

/*
 * Holds one piece of a segmented video: its url, its duration and a discontinuity flag, where only
 * the three-argument constructor can set the flag and it stores 1 only when given exactly 1, so 5
 * or -1 become 0.
 */
package com.qihoo.qplayer.bean;

/**
 * 视频片段实体类,主要记录视频片段的相关信息
 *
 */
public class Segment {
	private String url = "";
    private float duration = 0;
    /**
     * 0：代表正常播放状态，1：代表发生跳转的播放状态，其他值按0处理。
     */
    private int discontinuity = 0;
    
    public Segment(String url) {
		this.url = url;
	}
    
    /**
     * The discontinuity stays 0 for this constructor, as it does for the url-only one, whose
     * duration also stays 0.
     */
    public Segment(String url,float duration) {
		this.url = url;
		this.duration = duration;
		this.discontinuity = 0;
	}
    
    public Segment(String url,float duration,int discontinuity) {
		this.url = url;
		this.duration = duration;
		if(discontinuity == 1){
			this.discontinuity = 1;
		}else{
			this.discontinuity = 0;
		}
	}

	public String getUrl() {
		return url;
	}

	public float getDuration() {
		return duration;
	}
    
	public int getDiscontinuity() {
		return discontinuity;
	}

	@Override
	public String toString() {
		return "Segment [url=" + url + ", duration=" + duration
				+ ", discontinuity=" + discontinuity + "]";
	}

}

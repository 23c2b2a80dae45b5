package com.bralefen.video.model;

/**
 * The banner the home list shows above its videos: image (cover), link (url) and show type
 * ("1" tall, "2" a strip).
 */
public class BannerBean {
	public String cover;
	public String url;
	public String show_type;
}

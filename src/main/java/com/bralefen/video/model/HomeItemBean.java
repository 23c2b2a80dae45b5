package com.bralefen.video.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One video of a feed or user list: title, cover image, the author's avatar and name, the
 * comment count (kept as text) and the place it was made.
 */
public class HomeItemBean extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String cover;
	public String avatar;
	public String comment;
	public String name;
	public String locate;
	/** The video: its ids, play address, size and praise count (the player reads them). */
	public String vid;
	public String dataId;
	public String url;
	public int width;
	public int height;
	public int praises;

	public HomeItemBean() {
	}

	public HomeItemBean(JSONObject json) {
		super(json);
	}
}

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

	public HomeItemBean() {
	}

	public HomeItemBean(JSONObject json) {
		super(json);
	}
}

/*
 * Holds one summary entry: a string id, two int type codes, title, description, thumbnail and
 * link, a date kept as a string, counters and flags, and a nested AuthorInfo. URLDecode processes
 * the six string fields and then the author, if one is present.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CourseInfo {

	private String cid;
	private int ctype;
	private int stype;
	private String title;
	private String description;
	private String thumburl;
	private String url;
	/**
	 * adddate is stored as a string rather than a date type, so it is decoded like any other text
	 * and never parsed here.
	 */
	private String adddate;
	private int likes;
	private int ishot;
	private int canmakeup;
	private AuthorInfo author;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getIshot() {
		return ishot;
	}

	public void setIshot(int ishot) {
		this.ishot = ishot;
	}

	/**
	 * These accessors use the CanMakeUp spelling for the canmakeup field.
	 */
	public int getCanMakeUp() {
		return canmakeup;
	}

	public void setCanMakeUp(int canmakeup) {
		this.canmakeup = canmakeup;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	/**
	 * A null author is skipped; ctype, stype, likes, ishot and canmakeup keep their values.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		thumburl = RPCClient.urlDecode(thumburl);
		url = RPCClient.urlDecode(url);
		adddate = RPCClient.urlDecode(adddate);
		if (author != null) {
			author.URLDecode();
		}
	}
}

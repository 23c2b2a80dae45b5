/*
 * Holds the full record for one item: strings for ids, text, addresses and a colour, several int
 * counters and flags, and a nested AuthorInfo and VideoInfo. URLDecode turns the record's own
 * strings into their processed form and then asks the two nested objects to do the same for
 * theirs, so one call on this object covers the whole tree.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CourseDetailInfo {

	private String cid;
	private int ctype;
	private int gid;
	private String title;
	private String url;
	private String thumburl;
	private String shareurl;
	private String sharetitle;
	private String css_color;
	/**
	 * css_fontsize is an int, so unlike css_color it is not passed through urlDecode.
	 */
	private int css_fontsize;
	private int isgoods;
	private int sectionnum;
	private int favorited;
	private AuthorInfo author;
	private int likes;
	private int liked;
	private VideoInfo video;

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

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	/**
	 * These read and write the sharetitle field even though their names use the ShareTitle
	 * spelling.
	 */
	public String getShareTitle() {
		return sharetitle;
	}

	public void setShareTitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getCss_color() {
		return css_color;
	}

	public void setCss_color(String css_color) {
		this.css_color = css_color;
	}

	public int getCss_fontsize() {
		return css_fontsize;
	}

	public void setCss_fontsize(int css_fontsize) {
		this.css_fontsize = css_fontsize;
	}

	public int getIsgoods() {
		return isgoods;
	}

	public void setIsgoods(int isgoods) {
		this.isgoods = isgoods;
	}

	public int getSectionnum() {
		return sectionnum;
	}

	public void setSectionnum(int sectionnum) {
		this.sectionnum = sectionnum;
	}

	public int getFavorited() {
		return favorited;
	}

	public void setFavorited(int favorited) {
		this.favorited = favorited;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public VideoInfo getVideo() {
		return video;
	}

	public void setVideo(VideoInfo video) {
		this.video = video;
	}

	/**
	 * Seven strings are reassigned from RPCClient.urlDecode. author and video are decoded only
	 * when they are non-null, so a record without them does not throw here. gid, likes, liked and
	 * the other ints stay as received.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		url = RPCClient.urlDecode(url);
		thumburl = RPCClient.urlDecode(thumburl);
		shareurl = RPCClient.urlDecode(shareurl);
		sharetitle = RPCClient.urlDecode(sharetitle);
		css_color = RPCClient.urlDecode(css_color);
		if (author != null) {
			author.URLDecode();
		}
		if (video != null) {
			video.URLDecode();
		}
	}
}

/*
 * Details of one section or floor: ids, an isfirst value, a date string, comment and like counts,
 * a liked value, a float score, two link strings and the author.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class SectionDetailInfo {

	private int sectionid;
	private int floorid;
	private int isfirst;
	private String adddate;
	private int comments;
	private int likes;
	private int liked;
	/**
	 * Held as a float, so fractional scores survive. It is not a string, so URLDecode leaves it
	 * alone.
	 */
	private float score;
	private String link;
	private String viewurl;
	private AuthorInfo author;

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getFloorid() {
		return floorid;
	}

	public void setFloorid(int floorid) {
		this.floorid = floorid;
	}

	public int getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(int isfirst) {
		this.isfirst = isfirst;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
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

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getViewurl() {
		return viewurl;
	}

	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	/**
	 * Decodes adddate, link and viewurl in place, then the nested author record when it is
	 * non-null. The six int fields and the float score are untouched.
	 */
	public void URLDecode() {
		adddate = RPCClient.urlDecode(adddate);
		link = RPCClient.urlDecode(link);
		viewurl = RPCClient.urlDecode(viewurl);
		if (author != null) {
			author.URLDecode();
		}
	}
}

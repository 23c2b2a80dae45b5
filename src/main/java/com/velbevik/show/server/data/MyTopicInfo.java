/*
 * Describes one of the user's topics: cid, title, description, url and reply date as strings, int
 * flags and counts, a list of image strings and an author. URLDecode decodes the strings, each
 * image entry and the nested author in place. The int fields, from istop to comments, are never
 * decoded.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class MyTopicInfo {

	private String cid;
	private int ctype;
	private String title;
	private String description;
	private String url;
	private String replydate;
	private int istop;
	private int isessence;
	private int ishot;
	private int haveimg;
	private int canmakeup;
	private int likes;
	private int like2;
	private int liked;
	private int comments;
	/**
	 * Holds image strings, and each one is decoded individually by URLDecode.
	 */
	private List<String> showimgs;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public int getIsessence() {
		return isessence;
	}

	public void setIsessence(int isessence) {
		this.isessence = isessence;
	}

	public int getIshot() {
		return ishot;
	}

	public void setIshot(int ishot) {
		this.ishot = ishot;
	}

	public int getHaveimg() {
		return haveimg;
	}

	public void setHaveimg(int haveimg) {
		this.haveimg = haveimg;
	}

	public int getCanmakeup() {
		return canmakeup;
	}

	public void setCanmakeup(int canmakeup) {
		this.canmakeup = canmakeup;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getLike2() {
		return like2;
	}

	public void setLike2(int like2) {
		this.like2 = like2;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public List<String> getShowimgs() {
		return showimgs;
	}

	public void setShowimgs(List<String> showimgs) {
		this.showimgs = showimgs;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	/**
	 * Overwrites each decoded field in place, so it must run only once per received object, or
	 * encoded percent signs would be decoded twice.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		url = RPCClient.urlDecode(url);
		replydate = RPCClient.urlDecode(replydate);
		// Entries are replaced through set by index, so the list must support set. An unmodifiable
		// list would throw UnsupportedOperationException here.
		if (showimgs != null) {
			for (int i = 0; i < showimgs.size(); i++) {
				// Each entry is read and written back at the same index, so the list keeps its
				// order and length.
				showimgs.set(i, RPCClient.urlDecode(showimgs.get(i)));
			}
		}
		// The author is decoded only when present.
		if (author != null) {
			author.URLDecode();
		}
	}
}

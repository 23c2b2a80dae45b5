/*
 * Holds one article record as plain fields with getters and setters. URLDecode rewrites the
 * record's text fields from URL-encoded form in place and passes the call on to the nested author.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class ArticleInfo {

	/**
	 * A string identifier that URLDecode decodes along with the text fields.
	 */
	private String cid;
	private int ctype;
	private int stype;
	/**
	 * Decoded through its own URLDecode, and only when it is not null.
	 */
	private AuthorInfo author;
	private String title;
	private int likes;
	private int comments;
	private int istop;
	private int isessence;
	private int ishot;
	private int haveimg;
	private String adddate;
	private String replydate;//最后更新时间
	private String description;
	private int like2;
	/**
	 * URLDecode leaves these entries untouched, so they stay in whatever form they were set.
	 */
	private List<String> showimgs;
	private int liked;
	private int canmakeup;
	private String url;
	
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
	public AuthorInfo getAuthor() {
		return author;
	}
	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLikes() {
		return likes;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public int getComments() {
		return comments;
	}
	public void setComments(int comments) {
		this.comments = comments;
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
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getLike2() {
		return like2;
	}
	public void setLike2(int like2) {
		this.like2 = like2;
	}
	public List<String> getShowimgs() {
		return showimgs;
	}
	public void setShowimgs(List<String> showimgs) {
		this.showimgs = showimgs;
	}
	public int getLiked() {
		return liked;
	}
	public void setLiked(int liked) {
		this.liked = liked;
	}
		
	public String getReplydate() {
		return replydate;
	}
	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}
	
	public int getCanmakeup() {
		return canmakeup;
	}
	public void setCanmakeup(int canmakeup) {
		this.canmakeup = canmakeup;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Overwrites cid, title, adddate, replydate, description and url with their decoded values, so
	 * the getters return decoded text only after this runs. Numeric fields and showimgs are not
	 * changed, and a null author is skipped.
	 */
	public void URLDecode () {
		cid = RPCClient.urlDecode(cid);
		if(author!=null) {
			author.URLDecode();
		}
		title = RPCClient.urlDecode(title);
		adddate = RPCClient.urlDecode(adddate);
		replydate = RPCClient.urlDecode(replydate);
		description = RPCClient.urlDecode(description);
		url = RPCClient.urlDecode(url);
	}
}

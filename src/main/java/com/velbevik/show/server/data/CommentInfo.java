/*
 * Holds one comment with its author, text, like count, liked flag, date and the user it is
 * addressed to. URLDecode decodes the text fields in place and delegates to the nested AuthorInfo
 * and ToInfo.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CommentInfo {
	//commentid	评论id	str
	private String commentid;
	//author	用户信息	对象 AuthorInfo
	private AuthorInfo author;
	//content	评论内容	str
	private String content;
	//likes	点赞数	int
	private int likes;
	//liked	当前用户是否点赞
	//	 1:点赞
	//0:没有点过赞	 	int
	private int liked;
	//adddate	发布时间	str
	private String adddate;
	//to	被评论用户信息	对象 ToInfo
	private ToInfo to;
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public AuthorInfo getAuthor() {
		return author;
	}
	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public ToInfo getTo() {
		return to;
	}
	public void setTo(ToInfo to) {
		this.to = to;
	}
	
	/**
	 * A null author or to object is skipped, so a comment lacking either decodes without a
	 * NullPointerException. likes and liked stay as they are.
	 */
	public void URLDecode () {
		commentid = RPCClient.urlDecode(commentid);
		if(author!=null) {
			author.URLDecode();
		}
		content = RPCClient.urlDecode(content);
		adddate = RPCClient.urlDecode(adddate);
		if(to!=null) {
			to.URLDecode();
		}
	}
}

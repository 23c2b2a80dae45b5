/*
 * One phase entry: text fields, urls, a mid, thumbnail width and height, actor and score counts,
 * and a nested hair item. URLDecode decodes the seven string fields in place and then has the hair
 * item decode itself. The four int fields are never decoded.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PhaseInfo {

	private String type;
	private String content;
	private String thumburl;
	/**
	 * thumb_w and thumb_h are plain ints, received as numbers and never decoded.
	 */
	private int thumb_w;
	private int thumb_h;
	private String viewurl;
	private String makeupurl;
	private String mid;
	private String buyurl;
	private int actors;
	private int score;
	private HairTemplateItemInfo hair;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public int getThumb_w() {
		return thumb_w;
	}

	public void setThumb_w(int thumb_w) {
		this.thumb_w = thumb_w;
	}

	public int getThumb_h() {
		return thumb_h;
	}

	public void setThumb_h(int thumb_h) {
		this.thumb_h = thumb_h;
	}

	public String getViewurl() {
		return viewurl;
	}

	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}

	public String getMakeupurl() {
		return makeupurl;
	}

	public void setMakeupurl(String makeupurl) {
		this.makeupurl = makeupurl;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getBuyurl() {
		return buyurl;
	}

	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}

	public int getActors() {
		return actors;
	}

	public void setActors(int actors) {
		this.actors = actors;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public HairTemplateItemInfo getHair() {
		return hair;
	}

	public void setHair(HairTemplateItemInfo hair) {
		this.hair = hair;
	}

	/**
	 * Decodes type, content, thumburl, viewurl, makeupurl, mid and buyurl in that order. Each is
	 * replaced in place, so call this once per received entry.
	 */
	public void URLDecode() {
		type = RPCClient.urlDecode(type);
		content = RPCClient.urlDecode(content);
		thumburl = RPCClient.urlDecode(thumburl);
		viewurl = RPCClient.urlDecode(viewurl);
		makeupurl = RPCClient.urlDecode(makeupurl);
		mid = RPCClient.urlDecode(mid);
		buyurl = RPCClient.urlDecode(buyurl);
		// The hair item is optional, so a null one is skipped.
		if (hair != null) {
			hair.URLDecode();
		}
	}
}

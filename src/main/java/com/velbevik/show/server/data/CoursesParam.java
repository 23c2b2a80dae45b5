/*
 * Adds the course list query fields (hot flag, tag, previous id and page size) to the common
 * request parameters.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class CoursesParam extends CommonParam {
	//1:热门 int
	private int ishot;
	//标签名 str
	private String tag;
	//上周期内最后一课id 第一个的pre_id为0
	private String preid;
	//每期多少条
	private int pagesize;
	//当前用户id, 判断是否对某课点过赞
	private String userid;
	
	public CoursesParam(Context context) {
		super(context);
	}
	
	public int getIshot() {
		return ishot;
	}
	public void setIshot(int ishot) {
		this.ishot = ishot;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getPreid() {
		return preid;
	}
	public void setPreid(String preid) {
		this.preid = preid;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	/**
	 * Reads this class's own userid field, which hides the base field of the same name, so it
	 * returns null until setUserid is called, even though the base constructor filled the base
	 * field.
	 */
	@Override
	public String getUserid() {
		return userid;
	}
	@Override
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	/**
	 * Runs the base encoding first, then encodes tag, preid and this class's userid, so both
	 * userid fields end up encoded.
	 */
	@Override
	public void URLEncode () {
		super.URLEncode();
		tag = RPCClient.urlEncode(tag);
		preid = RPCClient.urlEncode(preid);
		userid = RPCClient.urlEncode(userid);
	}

}

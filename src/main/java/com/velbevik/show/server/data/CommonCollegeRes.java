/*
 * Extends CommonRes with an integer code and a MyScoreInfo, stored in the field myscore but
 * exposed as getMyScoreInfo and setMyScoreInfo.
 */
package com.velbevik.show.server.data;

public class CommonCollegeRes extends CommonRes {
	
	private int code;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	private MyScoreInfo myscore;
	
	public MyScoreInfo getMyScoreInfo() {
		return myscore;
	}
	public void setMyScoreInfo(MyScoreInfo myScoreInfo) {
		this.myscore = myScoreInfo;
	}
	
}

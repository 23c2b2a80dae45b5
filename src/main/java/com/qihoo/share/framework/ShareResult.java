/*
 * Result object handed to share callbacks, carrying a code, a message and, after a login, the
 * OAuth info.
 */
package com.qihoo.share.framework;

public class ShareResult {
	
	public static final String MSG_SUCCESS="成功";
	public static final String MSG_FAILED="失败";
	public static final String MSG_CANCEL="取消";
	public static final String MSG_ERROR_NO_THUMB="缺少thumb数据";

	public static final int CODE_SUCCESS=0;
	public static final int CODE_CANCEL=-1;
	public static final int CODE_FAILED=-2;

	
	public int resultCode;
	public String resultMsg;
	public OauthInfo oauthInfo;
	
	public ShareResult(int code,String msg){
		this.resultCode=code;
		this.resultMsg=msg;
	}
	
	/**
	 * Picks the message from the code: 0 gives MSG_SUCCESS, -1 gives MSG_CANCEL, and any other
	 * value, such as -2 or 5, gives MSG_FAILED.
	 */
	public ShareResult(int code){
		this.resultCode = code;
		switch (code) {
		case CODE_CANCEL:
			this.resultMsg=MSG_CANCEL;
			break;
		case CODE_SUCCESS:
			this.resultMsg=MSG_SUCCESS;
			break;
		default:
			this.resultMsg = MSG_FAILED;
			break;
		}
	}
	
	
	@Override
	public String toString() {
		return "class ShareResult [resultCode:"+resultCode+";resultMsg:"+resultMsg+"]";
	}

}

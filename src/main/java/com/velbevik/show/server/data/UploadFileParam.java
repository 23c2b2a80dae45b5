/*
 * Upload request parameters for a file tied to a promotion id, with its size, face, fmd5, md5,
 * pnum and serial, plus the common fields of CommonParam. The caller sets them and then calls
 * URLEncode before sending; only the String fields change.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class UploadFileParam extends CommonParam {

	private String promotionid;
	private String face;
	private int size;
	private String fmd5;
	private String md5;
	private int pnum;
	private int serial;

	public UploadFileParam(Context context) {
		super(context);
	}

	public String getPromotionid() {
		return promotionid;
	}

	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFmd5() {
		return fmd5;
	}

	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getPnum() {
		return pnum;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	/**
	 * Encodes the four String fields in place after the inherited ones. size, pnum and serial are
	 * ints and go out exactly as set. Calling this twice runs the encoding over text that is
	 * already encoded.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		promotionid = RPCClient.urlEncode(promotionid);
		face = RPCClient.urlEncode(face);
		fmd5 = RPCClient.urlEncode(fmd5);
		md5 = RPCClient.urlEncode(md5);
	}
}

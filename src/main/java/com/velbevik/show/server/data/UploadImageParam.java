/*
 * Image upload request: id, flag, size, fmd5, pnum, serial, purpose and promotionid, on top of
 * CommonParam's fields. The caller sets them and then calls URLEncode once before the request goes
 * out, because the call rewrites the String fields in place.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class UploadImageParam extends CommonParam {

	private String id;
	private int flag;
	private int size;
	private String fmd5;
	private int pnum;
	private int serial;
	private int purpose;
	private String promotionid;

	public UploadImageParam(Context context) {
		super(context);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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

	public int getPurpose() {
		return purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public String getPromotionid() {
		return promotionid;
	}

	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}

	/**
	 * Encodes in place only id, fmd5 and promotionid, after the inherited fields. The five int
	 * fields (flag, size, pnum, serial, purpose) are sent as set.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		id = RPCClient.urlEncode(id);
		fmd5 = RPCClient.urlEncode(fmd5);
		promotionid = RPCClient.urlEncode(promotionid);
	}
}

package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class UploadProfileParam extends CommonParam {

	private String useid;
	private int size;
	private String fmd5;

	public UploadProfileParam(Context context) {
		super(context);
	}

	public String getUseid() {
		return useid;
	}

	public void setUseid(String useid) {
		this.useid = useid;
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

	@Override
	public void URLEncode() {
		super.URLEncode();
		useid = RPCClient.urlEncode(useid);
		fmd5 = RPCClient.urlEncode(fmd5);
	}
}

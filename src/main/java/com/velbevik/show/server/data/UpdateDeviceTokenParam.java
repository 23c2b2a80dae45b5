/*
 * Request parameters that add a cpu string and an int liveface to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class UpdateDeviceTokenParam extends CommonParam {

	private String cpu;
	private int liveface;

	public UpdateDeviceTokenParam(Context context) {
		super(context);
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public int getLiveface() {
		return liveface;
	}

	public void setLiveface(int liveface) {
		this.liveface = liveface;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		cpu = RPCClient.urlEncode(cpu);
	}
}

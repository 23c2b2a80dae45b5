/*
 * Response with an int code and a nested DeviceTokenInfo. URLDecode decodes the nested record only
 * when it is non-null, since this class has no strings of its own.
 */
package com.velbevik.show.server.data;

public class UpdateDeviceTokenRes extends CommonRes {

	private int code;
	private DeviceTokenInfo info;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DeviceTokenInfo getInfo() {
		return info;
	}

	public void setInfo(DeviceTokenInfo info) {
		this.info = info;
	}

	@Override
	public void URLDecode() {
		if (info != null) {
			info.URLDecode();
		}
	}
}

/*
 * Abstract base for request parameter objects. Its constructor captures user and device details
 * once, from UserConfig, DeviceUUIDFactory and Common, at the moment the object is built.
 * Subclasses call super(context), add their own fields and extend URLEncode, which rewrites string
 * fields in place into URL-encoded form.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.Common;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.utils.DeviceUUIDFactory;

public abstract class CommonParam {
	//userid	用户id	str
	private String userid;
	//uuid	设备唯一id	str
	private String uuid;
	//gmid	gmid，没有传空	str
	private String gmid;
	//osver	Android版本号	str
	private String osver;
	//dev	手机型号	str
	private String dev;
	//ver	应用版本	str
	private String ver;
	//screen	屏幕尺寸宽*高	str
	private String screen;
	//lang	语言	str
	private String lang;
	//1:wifi 0:非wifi	int
	private int wifi;
	/**
	 * The constructor does not set this, so it stays null until setAppkey is called, and URLEncode
	 * leaves it unencoded.
	 */
	private String appkey;
	
	public CommonParam(Context context) {
		this.userid = UserConfig.getInstance().getUserId();
		this.uuid = new DeviceUUIDFactory(context).getDeviceUUID().toString();
		this.gmid = Common.getGmid(context);
		this.osver = Common.getDeviceVersion();
		this.dev = Common.getDeviceName();
		this.ver = Common.getVersionName(context);
		this.screen = Common.getScreenResolution(context);
		this.lang = Common.getLanguageCode(context);
		// Connectivity is sampled once here, so the stored 1 or 0 does not follow later network
		// changes.
		this.wifi = Common.isWifiConnected(context) ? 1 : 0;
	}
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getGmid() {
		return gmid;
	}
	public void setGmid(String gmid) {
		this.gmid = gmid;
	}
	public String getOsver() {
		return osver;
	}
	public void setOsver(String osver) {
		this.osver = osver;
	}
	public String getDev() {
		return dev;
	}
	public void setDev(String dev) {
		this.dev = dev;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getScreen() {
		return screen;
	}
	public void setScreen(String screen) {
		this.screen = screen;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public int getWifi() {
		return wifi;
	}
	public void setWifi(int wifi) {
		this.wifi = wifi;
	}
	
	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * Encodes the eight string fields the constructor fills and overwrites them, so getters return
	 * encoded text afterwards. wifi and appkey are left as they are.
	 */
	public void URLEncode () {
		userid = RPCClient.urlEncode(userid);
		uuid = RPCClient.urlEncode(uuid);
		gmid = RPCClient.urlEncode(gmid);
		osver = RPCClient.urlEncode(osver);
		dev = RPCClient.urlEncode(dev);
		ver = RPCClient.urlEncode(ver);
		screen = RPCClient.urlEncode(screen);
		lang = RPCClient.urlEncode(lang);
	}

}

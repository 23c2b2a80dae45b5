/*
 * Holds three ints, id, type and islock, and three strings, name, packagename and packagemd5, of
 * which URLDecode processes only the strings.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class GetMakeupTemplateInfo {

	/**
	 * id is an int here, unlike the string id in FunctionInfo, so it is never passed through
	 * urlDecode.
	 */
	private int id;
	private String name;
	private int type;
	private int islock;
	private String packagename;
	private String packagemd5;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIslock() {
		return islock;
	}

	public void setIslock(int islock) {
		this.islock = islock;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getPackagemd5() {
		return packagemd5;
	}

	public void setPackagemd5(String packagemd5) {
		this.packagemd5 = packagemd5;
	}

	/**
	 * Only name, packagename and packagemd5 are reassigned from RPCClient.urlDecode; islock and
	 * type keep the values they were received with.
	 */
	public void URLDecode() {
		name = RPCClient.urlDecode(name);
		packagename = RPCClient.urlDecode(packagename);
		packagemd5 = RPCClient.urlDecode(packagemd5);
	}
}

/*
 * Request bean that adds two ints, ftype and mtype, and two strings, f and cpu, to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class FeedBackParam extends CommonParam {

	private int ftype;
	private String f;
	private int mtype;
	private String cpu;

	public FeedBackParam(Context context) {
		super(context);
	}

	/**
	 * The accessors spell these fields FType and MType, with capitals the field names lack.
	 */
	public int getFType() {
		return ftype;
	}

	public void setFType(int ftype) {
		this.ftype = ftype;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public int getMType() {
		return mtype;
	}

	public void setMType(int mtype) {
		this.mtype = mtype;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	/**
	 * Encodes the parent's fields first, then f and cpu; the two ints are sent unchanged.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		f = RPCClient.urlEncode(f);
		cpu = RPCClient.urlEncode(cpu);
	}
}

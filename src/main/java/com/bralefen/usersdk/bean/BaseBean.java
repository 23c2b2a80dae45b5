package com.bralefen.usersdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of the user-API beans: the reply's error number (0 = success) and message; passed
 * between screens as a Parcelable.
 */
public class BaseBean implements Parcelable {
	public int errno;
	public String errmsg;

	public BaseBean() {
	}

	protected BaseBean(Parcel in) {
		this.errno = in.readInt();
		this.errmsg = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.errno);
		dest.writeString(this.errmsg);
	}
}

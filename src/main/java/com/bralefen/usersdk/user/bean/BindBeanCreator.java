/*
 * Parcelable.Creator for BindBean: createFromParcel passes the Parcel to BindBean's Parcel
 * constructor, and newArray makes an empty typed array.
 */
package com.bralefen.usersdk.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BindBean back from a Parcel.
 */
final class BindBeanCreator implements Parcelable.Creator<BindBean> {

	@Override
	public BindBean createFromParcel(Parcel in) {
		return new BindBean(in);
	}

	@Override
	public BindBean[] newArray(int size) {
		return new BindBean[size];
	}
}

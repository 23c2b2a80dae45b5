/*
 * Parcelable.Creator for UserBean: createFromParcel passes the Parcel to UserBean's Parcel
 * constructor, and newArray makes an empty typed array.
 */
package com.bralefen.usersdk.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a UserBean back from a Parcel.
 */
final class UserBeanCreator implements Parcelable.Creator<UserBean> {

	@Override
	public UserBean createFromParcel(Parcel in) {
		return new UserBean(in);
	}

	@Override
	public UserBean[] newArray(int size) {
		return new UserBean[size];
	}
}

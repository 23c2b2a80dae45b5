/*
 * Parcelable.Creator for VerifiedInfoBean: createFromParcel passes the Parcel to
 * VerifiedInfoBean's Parcel constructor, and newArray makes an empty array of that type.
 */
package com.bralefen.usersdk.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a VerifiedInfoBean back from a Parcel.
 */
final class VerifiedInfoBeanCreator implements Parcelable.Creator<VerifiedInfoBean> {

	@Override
	public VerifiedInfoBean createFromParcel(Parcel in) {
		return new VerifiedInfoBean(in);
	}

	@Override
	public VerifiedInfoBean[] newArray(int size) {
		return new VerifiedInfoBean[size];
	}
}

package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GiftBean back from a Parcel.
 */
final class GiftBeanCreator implements Parcelable.Creator<GiftBean> {

	@Override
	public GiftBean createFromParcel(Parcel in) {
		return new GiftBean(in);
	}

	@Override
	public GiftBean[] newArray(int size) {
		return new GiftBean[size];
	}
}

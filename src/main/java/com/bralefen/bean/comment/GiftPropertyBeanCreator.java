/*
 * The Parcelable.Creator for GiftPropertyBean: it rebuilds one object through its Parcel
 * constructor, and newArray returns an empty typed array of the given size.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GiftPropertyBean back from a Parcel.
 */
final class GiftPropertyBeanCreator implements Parcelable.Creator<GiftPropertyBean> {

	@Override
	public GiftPropertyBean createFromParcel(Parcel in) {
		return new GiftPropertyBean(in);
	}

	@Override
	public GiftPropertyBean[] newArray(int size) {
		return new GiftPropertyBean[size];
	}
}

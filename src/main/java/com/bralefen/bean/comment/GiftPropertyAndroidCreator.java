/*
 * The Parcelable.Creator for GiftPropertyAndroid: it rebuilds one object through its Parcel
 * constructor, and newArray returns an empty typed array of the given size.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GiftPropertyAndroid back from a Parcel.
 */
final class GiftPropertyAndroidCreator implements Parcelable.Creator<GiftPropertyAndroid> {

	@Override
	public GiftPropertyAndroid createFromParcel(Parcel in) {
		return new GiftPropertyAndroid(in);
	}

	@Override
	public GiftPropertyAndroid[] newArray(int size) {
		return new GiftPropertyAndroid[size];
	}
}

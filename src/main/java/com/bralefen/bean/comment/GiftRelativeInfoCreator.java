/*
 * The Parcelable.Creator for GiftRelativeInfo: it rebuilds one object through its Parcel
 * constructor, and newArray returns an empty typed array of the given size.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a GiftRelativeInfo back from a Parcel.
 */
final class GiftRelativeInfoCreator implements Parcelable.Creator<GiftRelativeInfo> {

	@Override
	public GiftRelativeInfo createFromParcel(Parcel in) {
		return new GiftRelativeInfo(in);
	}

	@Override
	public GiftRelativeInfo[] newArray(int size) {
		return new GiftRelativeInfo[size];
	}
}

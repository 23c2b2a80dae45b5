/*
 * Repeat and KTV info attached to a gift, with an optional property bean. It can be parcelled and
 * tested for emptiness.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftRelativeInfo implements Parcelable {
	public String repeatId;
	public int repeatNum;
	public int ktv;
	public GiftPropertyBean property;

	@Override
	public String toString() {
		return "GiftRelativeInfo{" +
				"repeatId='" + repeatId + '\'' +
				", repeatNum=" + repeatNum +
				", property=" + property +
				'}';
	}

	public GiftRelativeInfo() {
		super();
	}

	public GiftRelativeInfo(String repeatId, int repeatNum, GiftPropertyBean property) {
		this.repeatId = repeatId;
		this.repeatNum = repeatNum;
		this.property = property;
	}

	/**
	 * Uses the current time in milliseconds as the repeat id, a count of 1 and an empty property
	 * bean.
	 */
	public static GiftRelativeInfo createCompatible() {
		return new GiftRelativeInfo(String.valueOf(System.currentTimeMillis()) ,1, GiftPropertyBean.createCompatible());
	}

	/**
	 * True only when repeatId and property are null and repeatNum is 0; ktv is not checked.
	 */
	public boolean isEmpty() {
		return this.repeatId == null
				&& this.property == null
				&& this.repeatNum == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is repeatId, repeatNum, ktv, property, and the Parcel constructor reads back
	 * in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.repeatId);
		dest.writeInt(this.repeatNum);
		dest.writeInt(this.ktv);
		dest.writeParcelable(this.property, flags);
	}

	protected GiftRelativeInfo(Parcel in) {
		this.repeatId = in.readString();
		this.repeatNum = in.readInt();
		this.ktv = in.readInt();
		this.property = in.readParcelable(GiftPropertyBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<GiftRelativeInfo> CREATOR = new GiftRelativeInfoCreator();
}

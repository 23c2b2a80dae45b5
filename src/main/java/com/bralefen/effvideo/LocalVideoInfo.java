/*
 * Holds one locally recorded video's type code, time, gift name and path, and can move between
 * components as a Parcelable or be written by Java serialization. writeToParcel and the Parcel
 * constructor handle the four fields in the same order, and CREATOR builds instances from a
 * parcel.
 */
package com.bralefen.effvideo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LocalVideoInfo implements Parcelable,Serializable {

	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_GIFT_PNG = 1;
	public static final int TYPE_GIFT_FACEU = 2;
	public static final int TYPE_AUTO = 3;
	/**
	 * Offset added to a base type: TYPE_GIFT_PNG_ABSOLUTE is 1 + 50 = 51 and
	 * TYPE_GIFT_FACEU_ABSOLUTE is 2 + 50 = 52.
	 */
	public static final int TYPE_ABSOLUTE = 50;
	public static final int TYPE_GIFT_PNG_ABSOLUTE = TYPE_GIFT_PNG+TYPE_ABSOLUTE;
	public static final int TYPE_GIFT_FACEU_ABSOLUTE = TYPE_GIFT_FACEU+TYPE_ABSOLUTE;
	
	public int type = TYPE_UNKNOWN;
	
	public long time;

	public LocalVideoInfo() {
	}

	public String giftName;
	
	public String path;
	
	protected LocalVideoInfo(Parcel in) {
		this.type = in.readInt();
		this.time = in.readLong();
		this.giftName = in.readString();
		this.path = in.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeLong(this.time);
		dest.writeString(this.giftName);
		dest.writeString(this.path);
	}

	public static final Creator<LocalVideoInfo> CREATOR = new VideoInfoCreator();
	
}

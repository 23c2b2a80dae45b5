/*
 * Wraps one Android and one iOS property set of the same type, plus a year-gift flag. It answers
 * FaceU, effect and tag questions from the Android set only, and supports deep copying and
 * parcelling.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.usersdk.bean.BaseBean;

public class GiftPropertyBean extends BaseBean {

	public GiftPropertyAndroid property_android;
	public GiftPropertyAndroid property_ios;
	public boolean isYearGift;

	/**
	 * Returns null when there is no Android property.
	 */
	public String getFaceUrl() {
		return property_android == null ? null : property_android.pic;
	}

	public String getTag() {
		if (property_android == null) {
			return "";
		}

		return property_android.getTag();
	}

	public boolean isAndroidFaceU() {
		return property_android != null && property_android.isFaceU();
	}

	@Override
	public String toString() {
		return "GiftPropertyBean{" +
				", property_android=" + property_android +
				", property_ios=" + property_ios +
				'}';
	}

	/**
	 * Returns a bean with both property sets null and isYearGift false.
	 */
	public static GiftPropertyBean createCompatible() {
		return new GiftPropertyBean();
	}

	/**
	 * False when property_android is absent; otherwise delegates to its isEffectGift.
	 */
	public boolean isSupportEffectGift() {
		return property_android != null ? property_android.isEffectGift() : false;
	}

	public GiftPropertyBean() {
		super();
	}

	/**
	 * Copies each nested property with its own copyBean, so the copy shares no mutable property
	 * object; null sets stay null.
	 */
	public GiftPropertyBean copyBean() {
		GiftPropertyBean bean = new GiftPropertyBean();
		bean.isYearGift = isYearGift;
		if (property_android != null) {
			bean.property_android = property_android.copyBean();
		}

		if (property_ios != null) {
			bean.property_ios = property_ios.copyBean();
		}

		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, then the boolean as one byte (1 or 0), then the Android and iOS
		// sets, matching the constructor's read order.
		super.writeToParcel(dest, flags);
		dest.writeByte(this.isYearGift ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.property_android, flags);
		dest.writeParcelable(this.property_ios, flags);
	}

	protected GiftPropertyBean(Parcel in) {
		super(in);
		this.isYearGift = in.readByte() != 0;
		this.property_android = in.readParcelable(GiftPropertyAndroid.class.getClassLoader());
		this.property_ios = in.readParcelable(GiftPropertyAndroid.class.getClassLoader());
	}

	public static final Parcelable.Creator<GiftPropertyBean> CREATOR = new GiftPropertyBeanCreator();
}

/*
 * Platform-specific gift property flags and asset strings. They can be turned into JSON, copied
 * field by field and sent through a Parcel. The int flags count as set only when they equal 1.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPropertyAndroid implements Parcelable {
	public String screenshottime;// 截图时间?

	public int effectPngGift; // 序列帧礼物
	public int repeatGift; // 1 普通连击礼物
	public int effectGift; // 1 svga礼物

	public int faceuGift;	//老动图礼物,可以当成faceu礼物处理
	public String giftIdentity;
	public String pic;
	public String gif;
	public String tagImage;

	@Override
	public String toString() {
		return "GiftPropertyAndroid{" +
				", screenshottime='" + screenshottime + '\'' +
				", effectPngGift=" + effectPngGift +
				", repeatGift=" + repeatGift +
				", effectGift=" + effectGift +
				", faceuGift=" + faceuGift +
				", giftIdentity='" + giftIdentity + '\'' +
				", pic='" + pic + '\'' +
				", gif='" + gif + '\'' +
				", tagImage='" + tagImage + '\'' +
				'}';
	}

	/**
	 * True if any one of effectPngGift, effectGift or faceuGift is exactly 1; a value of 2 in all
	 * three gives false.
	 */
	public boolean isEffectGift() {
		return effectPngGift == 1
				|| effectGift == 1
				|| faceuGift == 1;
	}

	public String getTag() {
		return tagImage;
	}	
	
	/**
	 * Keys match the field names. If put throws a JSONException, the trace is printed and the
	 * object built up to that point is returned.
	 */
	public JSONObject toJSON() {
		JSONObject data = new JSONObject();
		try {
			data.put("screenshottime", screenshottime);
			data.put("effectPngGift", effectPngGift);
			data.put("repeatGift", repeatGift);
			data.put("effectGift", effectGift);
			data.put("faceuGift", faceuGift);
			data.put("giftIdentity", giftIdentity);
			data.put("pic", pic);
			data.put("gif", gif);
			data.put("tagImage", tagImage);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public boolean isFaceU() {
		return faceuGift == 1;
	}

	public GiftPropertyAndroid() {
		super();
	}

	/**
	 * A new instance with every field copied over; the String fields share their immutable values.
	 */
	public GiftPropertyAndroid copyBean() {
		GiftPropertyAndroid bean = new GiftPropertyAndroid();
		bean.screenshottime = screenshottime;
		bean.effectPngGift = effectPngGift;
		bean.repeatGift = repeatGift;
		bean.effectGift = effectGift;
		bean.faceuGift = faceuGift;
		bean.giftIdentity = giftIdentity;
		bean.pic = pic;
		bean.gif = gif;
		bean.tagImage = tagImage;
		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings and ints are written in the same order the Parcel constructor reads them back, so
	 * reordering either side corrupts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.screenshottime);
		dest.writeInt(this.effectPngGift);
		dest.writeInt(this.repeatGift);
		dest.writeInt(this.effectGift);
		dest.writeInt(this.faceuGift);
		dest.writeString(this.giftIdentity);
		dest.writeString(this.pic);
		dest.writeString(this.gif);
		dest.writeString(this.tagImage);
	}

	protected GiftPropertyAndroid(Parcel in) {
		this.screenshottime = in.readString();
		this.effectPngGift = in.readInt();
		this.repeatGift = in.readInt();
		this.effectGift = in.readInt();
		this.faceuGift = in.readInt();
		this.giftIdentity = in.readString();
		this.pic = in.readString();
		this.gif = in.readString();
		this.tagImage = in.readString();
	}

	public static final Creator<GiftPropertyAndroid> CREATOR = new GiftPropertyAndroidCreator();
}

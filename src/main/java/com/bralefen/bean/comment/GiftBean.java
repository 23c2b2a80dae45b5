/*
 * Gift data for comments. It holds the identity, display and type fields, a nested property bean
 * and relative info, plus local flags. It can be parcelled, compares by giftid alone, and supplies
 * sentinel beans for cancel, welcome and error.
 */
package com.bralefen.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.usersdk.bean.BaseBean;

public class GiftBean extends BaseBean {

	/**
	 * Download states stored in mDownloadState; a new bean starts at IDLE.
	 */
	public static int IDLE = 0;
	public static int DOWNLOADING = 1;
	public static int PREPARE_DOWNLOADING = 2;
	public static int DOWNLOADED = 3;
	public static int UN_DOWNLOADED = 4;

	/**
	 * 礼物有关的数据
	 */
	public String giftid = "";
	public String giftname;
	public String icon;
	public String pic;
	public int subtype;
	public GiftPropertyBean property;
	public String exe_cid;
	public GiftRelativeInfo relativeInfo;

	public String ct;
	public int soundMark;
	public int bgId=0;
	public String filename;
	public boolean isSelect;
	public boolean isCancel;

	public boolean isAndroidFaceU() {
		return property != null && property.isAndroidFaceU();
	}

	public boolean isRedPacket() {
		return subtype == TYPE_REDPACKET;
	}

	/**
	 * Any subtype other than TYPE_SUN (3) and TYPE_REDPACKET (1) counts as a gift, so the default
	 * 0 and TYPE_GIFT (2) both return true.
	 */
	public boolean isGift(){
		return subtype != TYPE_SUN && subtype != TYPE_REDPACKET;
	}

	public static final int TYPE_REDPACKET = 1;
	public static final int TYPE_GIFT = 2;
	public static final int TYPE_SUN = 3;

	public int isVRScene = 0;
	public int mDownloadState = IDLE;

	public String getTag() {
		if (property == null) {
			return "";
		}

		return property.getTag();
	}

	@Override
	public String toString() {
		return "GiftBean{" +
				"giftid='" + giftid + '\'' +
				", giftname='" + giftname + '\'' +
				", icon='" + icon + '\'' +
				", pic='" + pic + '\'' +
				", subtype=" + subtype +
				", property=" + property +
				", relativeInfo=" + relativeInfo +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Joins giftid and ct with an underscore: giftid "12" and ct "a" give "12_a", and a null ct
	 * gives "12_null".
	 */
	public String getId_ct() {
		return giftid + "_" + ct;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order exactly. The fields ct,
		// soundMark, filename, isSelect, isCancel and exe_cid are not written, so they come back
		// at their defaults.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.bgId);
		dest.writeString(this.giftid);
		dest.writeString(this.giftname);
		dest.writeString(this.icon);
		dest.writeString(this.pic);
		dest.writeInt(this.subtype);
		dest.writeParcelable(this.property, flags);
		dest.writeParcelable(this.relativeInfo, flags);
		dest.writeInt(this.mDownloadState);
		dest.writeInt(this.isVRScene);
	}

	public GiftBean() {
		super();
	}

	protected GiftBean(Parcel in) {
		super(in);
		this.bgId = in.readInt();
		this.giftid = in.readString();
		this.giftname = in.readString();
		this.icon = in.readString();
		this.pic = in.readString();
		this.subtype = in.readInt();
		this.property = in.readParcelable(GiftPropertyBean.class.getClassLoader());
		this.relativeInfo = in.readParcelable(GiftRelativeInfo.class.getClassLoader());
		this.mDownloadState = in.readInt();
		this.isVRScene = in.readInt();
	}

	public static final Parcelable.Creator<GiftBean> CREATOR = new GiftBeanCreator();

	/**
	 * When property exists, a FaceU Android property gives the Android pic, and otherwise the iOS
	 * pic is used only if its effectPngGift is 1. Without property, the same iOS rule is applied
	 * through relativeInfo.property. Any other case, or any exception, leaves "".
	 */
	public String getGiftUrl() {
		String gifurl = "";
		try {
			if (property != null) {
				if (this.isAndroidFaceU()) {
					gifurl = this.property.property_android.pic;
				} else if (this.property.property_ios != null){
					if (this.property.property_ios.effectPngGift==1){
						gifurl = this.property.property_ios.pic;
					}
				}
			} else{
				if (relativeInfo != null && relativeInfo.property != null&&relativeInfo.property.property_ios!=null) {
					if (relativeInfo.property.property_ios.effectPngGift==1){
						gifurl=relativeInfo.property.property_ios.pic;
					}
				}
			}
		} catch (Exception e) {
			//ignore
		}
		return gifurl;
	}

	/**
	 * Equality uses giftid only, so two beans with the same id are equal whatever their other
	 * fields; hashCode follows the same field.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof GiftBean)) {
			return false;
		}

		GiftBean bean = (GiftBean)o;
		return giftid.equals(bean.giftid);

	}

	@Override
	public int hashCode() {
		return giftid.hashCode();
	}

	/**
	 * 表示关闭礼物框
	 */
	public static GiftBean getCancelBean() {
		GiftBean giftBean = new GiftBean();
		giftBean.giftid = "-1";
		giftBean.isCancel = true;
		return giftBean;
	}

	/**
	 * 欢迎消息
	 */
	public static GiftBean getWelBean() {
		GiftBean giftBean = new GiftBean();
		giftBean.giftid = "-2";
		return giftBean;
	}

	/**
	 * 请求礼物出错
	 */
	public static GiftBean getErrorBean() {
		GiftBean giftBean = new GiftBean();
		giftBean.giftid = "-3";
		return giftBean;
	}
}

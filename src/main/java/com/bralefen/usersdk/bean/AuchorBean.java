package com.bralefen.usersdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user-info part of a signed-in user (UserBean.anchorBean), passed on as a Parcelable.
 */
public class AuchorBean extends BaseBean {

	public AuchorBean() {
	}

	protected AuchorBean(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<AuchorBean> CREATOR = new Parcelable.Creator<AuchorBean>() {
		@Override
		public AuchorBean createFromParcel(Parcel source) {
			return new AuchorBean(source);
		}

		@Override
		public AuchorBean[] newArray(int size) {
			return new AuchorBean[size];
		}
	};
}

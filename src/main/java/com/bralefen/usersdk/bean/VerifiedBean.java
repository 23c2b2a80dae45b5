/*
 * Carries verification details (labels, a description, a type, a name and an official flag) on top
 * of the base bean's fields, and turns them into a Parcel and back. The write and read sides share
 * one fixed field order, with the base class state first.
 */
package com.bralefen.usersdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VerifiedBean extends BaseBean {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.label);
        dest.writeString(this.credentials);
        dest.writeInt(this.type);
        dest.writeString(this.realname);
        // official travels as a byte, 1 for true and 0 for false, and the reader takes any nonzero
        // byte as true.
        dest.writeByte(this.official ? (byte) 1 : (byte) 0);
    }

    public List<String> label;//认证信息标签
    public String credentials;//认证描述
    public int type;//认证类型
    public String realname; // 认证名称
    public boolean official;

    public VerifiedBean() {
    }

    protected VerifiedBean(Parcel in) {
        super(in);
        this.label = in.createStringArrayList();
        this.credentials = in.readString();
        this.type = in.readInt();
        this.realname = in.readString();
        this.official = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VerifiedBean> CREATOR = new Parcelable.Creator<VerifiedBean>() {
        @Override
        public VerifiedBean createFromParcel(Parcel source) {
            return new VerifiedBean(source);
        }

        @Override
        public VerifiedBean[] newArray(int size) {
            return new VerifiedBean[size];
        }
    };
}

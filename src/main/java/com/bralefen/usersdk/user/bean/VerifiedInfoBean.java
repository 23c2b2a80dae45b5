/*
 * Holds a user's verification profile: real name and credentials, each with a hide_ counterpart,
 * plus nickname, signature and mobile, passed as a Parcelable. The seven strings follow the base
 * bean's data in one order shared by writeToParcel and the Parcel constructor, so a new field must
 * be added at the same position on both sides.
 */
package com.bralefen.usersdk.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.usersdk.bean.BaseBean;

public class VerifiedInfoBean extends BaseBean {

    @Override
    public String toString() {
        return "VerifiedInfoBean{" +
                "realname='" + realname + '\'' +
                ", hide_realname='" + hide_realname + '\'' +
                ", credentials='" + credentials + '\'' +
                ", hide_credentials='" + hide_credentials + '\'' +
                ", nickname='" + nickname + '\'' +
                ", signature='" + signature + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    /**
     * 认证信息
     */
    public String realname;//真实姓名
    public String hide_realname;
    public String credentials;
    public String hide_credentials;
    public String nickname;
    public String signature;
    public String mobile;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.realname);
        dest.writeString(this.hide_realname);
        dest.writeString(this.credentials);
        dest.writeString(this.hide_credentials);
        dest.writeString(this.nickname);
        dest.writeString(this.signature);
        dest.writeString(this.mobile);
    }

    public VerifiedInfoBean() {
    }

    protected VerifiedInfoBean(Parcel in) {
        super(in);
        this.realname = in.readString();
        this.hide_realname = in.readString();
        this.credentials = in.readString();
        this.hide_credentials = in.readString();
        this.nickname = in.readString();
        this.signature = in.readString();
        this.mobile = in.readString();
    }

    /**
     * readParcelable in UserBean finds this field by reflection, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<VerifiedInfoBean> CREATOR = new VerifiedInfoBeanCreator();
}

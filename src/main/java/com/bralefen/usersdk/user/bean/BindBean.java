/*
 * Records one account binding (its source, the related ID on that source and a display name) and
 * parcels it after the base bean's fields, in a fixed order that the Parcel constructor reads
 * back.
 */
package com.bralefen.usersdk.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.usersdk.bean.BaseBean;

public class BindBean extends BaseBean {

    public String source;//绑定来源qq、sina
    public String rid;// 关联ID,qq的openid,未绑定qq则没有此值
    public String name; // 名字

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.source);
        dest.writeString(this.rid);
        dest.writeString(this.name);
    }

    public BindBean() {
    }

    protected BindBean(Parcel in) {
        super(in);
        this.source = in.readString();
        this.rid = in.readString();
        this.name = in.readString();
    }

    /**
     * UserBean passes this creator to createTypedArrayList to rebuild its binds list.
     */
    public static final Parcelable.Creator<BindBean> CREATOR = new BindBeanCreator();
}

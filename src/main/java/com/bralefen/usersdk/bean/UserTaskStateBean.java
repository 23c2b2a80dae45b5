/*
 * Holds how many times a task may be completed and how many times it has been, and lets that pair
 * travel between Android components as a Parcelable.
 */
package com.bralefen.usersdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserTaskStateBean implements Parcelable {
    public int limit;// 限定可完成次数
    public int finish;// 已完成次数

    @Override
    public String toString() {
        return "UserTaskStateBean{" + "limit=" + limit + ", finish=" + finish
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints are written limit then finish, and the Parcel constructor must read them in
        // that same order or the values swap.
        dest.writeInt(this.limit);
        dest.writeInt(this.finish);
    }

    public UserTaskStateBean() {
    }

    protected UserTaskStateBean(Parcel in) {
        this.limit = in.readInt();
        this.finish = in.readInt();
    }

    /**
     * Unparceling rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UserTaskStateBean> CREATOR = new Parcelable.Creator<UserTaskStateBean>() {
        @Override
        public UserTaskStateBean createFromParcel(Parcel source) {
            return new UserTaskStateBean(source);
        }

        @Override
        public UserTaskStateBean[] newArray(int size) {
            return new UserTaskStateBean[size];
        }
    };
}

/*
 * Describes where a user is: province, city, district, a coordinate string, a resolved address and
 * an IP, passed between components as a Parcelable. writeToParcel and the Parcel constructor list
 * the six strings in the same order after the base bean's data, because a Parcel stores values by
 * position, not by name.
 */
package com.bralefen.usersdk.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.usersdk.bean.BaseBean;

public class LocationInfo extends BaseBean {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.location);
        dest.writeString(this.address);
        dest.writeString(this.ip);
    }

    public LocationInfo() {
    }

    protected LocationInfo(Parcel in) {
        super(in);
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.location = in.readString();
        this.address = in.readString();
        this.ip = in.readString();
    }

    public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    
    public String province;// 省份
    public String city;// 城市
    public String district;// 区县

    /**
     * Example: "39.9,116.4" is latitude 39.9 followed by longitude 116.4.
     */
    public String location;// 经纬度，"纬度,经度"

    public String address; // 根据经纬度得到的地址

    public String ip;
}

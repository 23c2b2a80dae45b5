/*
 * Carries the requested OAuth scope between components as a Parcelable. The single string is
 * written and read back in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.qihoo.share.framework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an OAuth request asks for; travels to the transparent share activities as an intent extra.
 */
public class OauthParam implements Parcelable {
    private String scope;

    public OauthParam() {
    }

    protected OauthParam(Parcel in) {
        // Must read in the order writeToParcel writes; a null scope is written and read back as
        // null.
        scope = in.readString();
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scope);
    }

    public static final Creator<OauthParam> CREATOR = new Creator<OauthParam>() {
        @Override
        public OauthParam createFromParcel(Parcel in) {
            return new OauthParam(in);
        }

        @Override
        public OauthParam[] newArray(int size) {
            return new OauthParam[size];
        }
    };
}

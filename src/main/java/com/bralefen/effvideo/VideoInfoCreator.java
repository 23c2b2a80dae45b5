/*
 * Parcelable creator that reads each LocalVideoInfo back through its Parcel constructor and makes
 * arrays of the requested size, all entries null.
 */
package com.bralefen.effvideo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LocalVideoInfo from its parcel.
 */
final class VideoInfoCreator implements Parcelable.Creator<LocalVideoInfo> {

    @Override
    public LocalVideoInfo createFromParcel(Parcel source) {
        return new LocalVideoInfo(source);
    }

    @Override
    public LocalVideoInfo[] newArray(int size) {
        return new LocalVideoInfo[size];
    }
}

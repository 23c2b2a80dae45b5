// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): a location fix. The stand-in
// makes it from Android's own android.location.Location; it looks up no address, so the address
// fields stay null.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * Holds one fix copied from an Android Location: its type is GPS (61) only from the GPS provider,
 * else network (161); one made without a Location keeps type 62 and zeros.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private long time;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    public BDLocation() {
    }

    BDLocation(Location location) {
        locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        time = location.getTime();
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public long getTime() { return time; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
}

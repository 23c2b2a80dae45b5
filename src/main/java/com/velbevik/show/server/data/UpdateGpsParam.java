/*
 * Request parameters that carry a device position: longitude and latitude as strings, plus address
 * parts from country down to street number, on top of the shared fields of CommonParam. Callers
 * fill the fields through the setters and then call URLEncode before the object is sent. After
 * that call, each of this class's own fields holds its encoded text rather than the value that was
 * set.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class UpdateGpsParam extends CommonParam {

	private String longitude;
	private String latitude;
	private String country;
	private String province;
	private String city;
	private String district;
	private String route;
	private String streetnumber;

	public UpdateGpsParam(Context context) {
		super(context);
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getStreetnumber() {
		return streetnumber;
	}

	public void setStreetnumber(String streetnumber) {
		this.streetnumber = streetnumber;
	}

	/**
	 * Replaces each of the eight String fields in place with RPCClient.urlEncode of its value. The
	 * getters then return encoded text, and a second call would run the encoding again on values
	 * already encoded.
	 */
	@Override
	public void URLEncode() {
		// Runs first so that the inherited fields are handled in the same pass as this class's own
		// fields.
		super.URLEncode();
		longitude = RPCClient.urlEncode(longitude);
		latitude = RPCClient.urlEncode(latitude);
		country = RPCClient.urlEncode(country);
		province = RPCClient.urlEncode(province);
		city = RPCClient.urlEncode(city);
		district = RPCClient.urlEncode(district);
		route = RPCClient.urlEncode(route);
		streetnumber = RPCClient.urlEncode(streetnumber);
	}
}

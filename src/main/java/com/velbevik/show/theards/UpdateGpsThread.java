/*
 * Sends one Baidu location fix to the server on a background thread. The coordinates are turned
 * into strings and the address parts are copied into an UpdateGpsParam built from the context. The
 * city is also stored through Common.setCity, and RPCClient.updateGps is then called with a null
 * second argument. A null location sends nothing.
 */
package com.velbevik.show.theards;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.velbevik.show.Common;
import com.velbevik.show.server.GsonUtil;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UpdateGpsParam;

public class UpdateGpsThread extends Thread {

	private Context context;

	private BDLocation location;

	private Gson gson = GsonUtil.getGson();

	public UpdateGpsThread(Context context, BDLocation location) {
		this.context = context;
		this.location = location;
	}

	public void run() {

		uploadLocation(location);

	}

	private void uploadLocation(BDLocation location) {
		if (location != null) {
			UpdateGpsParam param = new UpdateGpsParam(context);
			param.setLongitude(location.getLongitude() + "");
			param.setLatitude(location.getLatitude() + "");
			param.setCountry(location.getCountry());
			param.setProvince(location.getProvince());
			param.setCity(location.getCity());
			// Common receives the city before the request is sent.
			Common.setCity(location.getCity());
			param.setDistrict(location.getDistrict());
			param.setRoute(location.getStreet());
			param.setStreetnumber(location.getStreetNumber());
			RPCClient.getInstance().updateGps(param, null);
		}
	}

}

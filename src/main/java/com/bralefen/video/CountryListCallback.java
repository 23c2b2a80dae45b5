/*
 * Parses each entry of the response's data array into a SortModel with a name, code and sort
 * letters, then passes the whole list to CityPhoneActivity in one updateList call; the error and
 * cancel callbacks do nothing.
 */
package com.bralefen.video;

import com.android.volley.VolleyError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.video.model.SortModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries and regions for CityPhoneActivity ({errno, data [{name, code, sortLetters}]}): they
 * fill the list. On a failure the list stays empty.
 */
class CountryListCallback implements HttpListener<JSONObject> {

	private final CityPhoneActivity activity;

	CountryListCallback(CityPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response, HttpRequest request) {
		// A missing errno reads as -1, so only an explicit 0 goes on to parsing.
		if (response.optInt("errno", -1) != 0) {
			return;
		}
		JSONArray data = response.optJSONArray("data");
		List<SortModel> list = new ArrayList<>();
		// A response with no data array still reaches updateList, with an empty list.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject o = data.optJSONObject(i);
			SortModel model = new SortModel();
			model.setName(o.optString("name"));
			model.setCode(o.optString("code"));
			model.setSortLetters(o.optString("sortLetters"));
			list.add(model);
		}
		activity.updateList(list);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onCancel() {
	}
}

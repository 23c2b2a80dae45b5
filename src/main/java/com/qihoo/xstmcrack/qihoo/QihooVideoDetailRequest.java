/*
 * Asks the "video/detail" method for a video by id and category and returns its mediaId and title.
 * It returns null when the reply has no data object, and missing fields become "" through
 * optString.
 */
package com.qihoo.xstmcrack.qihoo;

import android.content.Context;

import org.json.JSONObject;

public class QihooVideoDetailRequest extends QihooVideoBaseRequest {

	public QihooVideoDetailRequest(Context context) {
		super(context, "video/detail");
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
	
	public DetailModel requestUrl(String vid, int cid) {
		appendGetParameter("id", vid);
		appendGetParameter("cat", String.valueOf(cid));
		appendGetParameter("episode", "");
		DetailModel model = null;
		JSONObject detailMap = requestGetDataJsonObject();
		if(detailMap != null) {
			model = new DetailModel();
			model.mediaId = detailMap.optString("mediaId");
			model.title = detailMap.optString("title");
		}
		
		return model;
	}

	public class DetailModel {
		public String mediaId;
		public String title;
	}
}

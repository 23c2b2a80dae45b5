package com.velbevik.show.utils;

import android.app.Activity;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.theards.PromotionHairDownloader;

import java.util.List;

/**
 * Receives the promoted hairstyles a deep link asked for and starts their download, as the home
 * screen does with the same answer.
 */
class HairPromotionLoader implements RPCClient.OnRequestListener {

	private final Activity activity;

	HairPromotionLoader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(int result, int requestCode, int requestId, Object response) {
		if (result != 200 || !(response instanceof PromotionHairRes)) {
			return;
		}
		PromotionHairRes res = (PromotionHairRes) response;
		if (res.getCode() == 1) {
			List<HairTemplateItemInfo> list = res.getList();
			if (list != null) {
				new PromotionHairDownloader(list).start();
			}
		}
	}
}

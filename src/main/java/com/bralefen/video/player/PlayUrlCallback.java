package com.bralefen.video.player;

import com.bralefen.video.net.ApiRequest;
import com.google.gson.JsonObject;

/**
 * The play address fetched for a page: opened when that page still plays; on an error the
 * address the list gave stays.
 */
final class PlayUrlCallback implements ApiRequest.Listener<JsonObject> {
    private final PlayerActivity activity;
    private final VideoInfo item;

    PlayUrlCallback(PlayerActivity activity, VideoInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(JsonObject data) {
        if (data == null || !data.has("url") || activity.isFinishing()) {
            return;
        }
        item.url = data.get("url").getAsString();
        int page = activity.getCurrentPage();
        if (page < activity.pagerAdapter.getCount() && activity.pagerAdapter.getItem(page) == item) {
            activity.playerController.setUrl(item.url);
        }
    }

    @Override
    public void onError(int errno, String errmsg) {
    }
}

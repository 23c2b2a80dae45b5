package com.bralefen.effvideo;

import com.android.volley.VolleyError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.brimevel.usersdk.utils.Utils;

import org.json.JSONObject;

/**
 * The camera's configuration reply (camera API: the MD5 of the payload, then the payload
 * {error, errmsg, data {act_tenyears}}): whether the anniversary effect's button shows.
 */
final class ConfigResponseListener implements HttpListener<String> {
    private final LocalVideoControlFragment fragment;

    ConfigResponseListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, HttpRequest request) {
        fragment.configRequest = null;
        try {
            String payload = response.substring(32);
            if (!Utils.MD5Encode(payload).equals(response.substring(0, 32))) {
                return;
            }
            JSONObject obj = new JSONObject(payload);
            if (obj.optInt("error", -1) != 0 || fragment.settings == null) {
                return;
            }
            JSONObject data = obj.optJSONObject("data");
            fragment.settings.isShowActTenyears = data != null && data.optInt("act_tenyears", 0) == 1;
            fragment.settings.sync();
            fragment.updateFancyVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.configRequest = null;
    }

    @Override
    public void onCancel() {
        fragment.configRequest = null;
    }
}

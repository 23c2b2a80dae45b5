package com.bralefen.effvideo;

import com.android.volley.VolleyError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

/**
 * The camera's configuration reply ({errno, data {act_tenyears}}): whether the anniversary
 * effect's button shows.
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
            JSONObject obj = new JSONObject(response);
            if (obj.optInt("errno", -1) != 0 || fragment.settings == null) {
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

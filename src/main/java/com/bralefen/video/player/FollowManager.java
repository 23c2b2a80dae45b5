package com.bralefen.video.player;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.model.HomeItemBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Follows or unfollows a user for the signed-in user (follow/add, follow/cancel); loads one video
 * (video/detail) and the play address of a video (video/playurl) for the player.
 */
public class FollowManager {

	public final void setFollow(String userId, boolean follow, ApiRequest.Listener<JsonElement> callback) {
		ApiRequest<JsonElement> request = new ApiRequest<>(0, follow ? "follow/add" : "follow/cancel", callback);
		request.addParam(follow ? "fids" : "fid", userId);
		request.addParam("userid", UserManager.getUserId());
		request.send();
	}

	public final void loadVideo(String vid, ApiRequest.Listener<HomeItemBean> callback) {
		ApiRequest<HomeItemBean> request = new ApiRequest<>(0, "video/detail", callback);
		request.addParam("vid", vid);
		request.send();
	}

	public final void loadPlayUrl(String id, ApiRequest.Listener<JsonObject> callback) {
		ApiRequest<JsonObject> request = new ApiRequest<>(0, "video/playurl", callback);
		request.addParam("id", id);
		request.send();
	}
}

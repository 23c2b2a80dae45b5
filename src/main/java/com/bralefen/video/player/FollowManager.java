package com.bralefen.video.player;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.net.ApiRequest;
import com.google.gson.JsonElement;

/**
 * Follows or unfollows a user for the signed-in user (follow/add, follow/cancel).
 */
public class FollowManager {

	public final void setFollow(String userId, boolean follow, ApiRequest.Listener<JsonElement> callback) {
		ApiRequest<JsonElement> request = new ApiRequest<>(0, follow ? "follow/add" : "follow/cancel", callback);
		request.addParam(follow ? "fids" : "fid", userId);
		request.addParam("userid", UserManager.getUserId());
		request.send();
	}
}

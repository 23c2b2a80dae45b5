package com.bralefen.video.databinding;

/**
 * The follow page behind the recommendation list: a user was ticked (added) or unticked (removed).
 */
public interface FollowCallback {
	void addFollowed(String userID);

	void removeFollowed(String userID);
}

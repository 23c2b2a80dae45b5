package com.bralefen.video.model;

import java.util.ArrayList;

/**
 * One page of a video list as the server sends it: the items, the offset of the next page
 * (start) and the number of items in all (total); the latest list also echoes the vid and time
 * to send with its next page, and the follow list the users it recommends (focus) when the user
 * follows nobody with videos; the first page of the latest list carries the banner shown above it.
 */
public class HomeItemList {

	public ArrayList<HomeItemBean> list;
	public int start;
	public int total;
	public int vid;
	public long time;
	public ArrayList<RecommendUser> focus;
	public BannerBean banner;

	/** A user the follow tab recommends: id, name, avatar and how many videos (vcounts). */
	public static class RecommendUser {
		public String userid;
		public String nickname;
		public String avatar;
		public String vcounts;
	}
}

package com.bralefen.video.adapter;

import com.bralefen.video.model.HomeItemBean;

import java.util.List;

/**
 * The screen behind a video grid: a tapped video opens the player on that list at that position.
 */
public interface VideoItemClickListener {
	void onItemClick(List<HomeItemBean> items, int position);
}

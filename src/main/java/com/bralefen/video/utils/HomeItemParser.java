package com.bralefen.video.utils;

import com.bralefen.video.model.HomeItemList;

import java.util.ArrayList;

/**
 * Makes a received page safe to show: a missing page or list becomes an empty list, and empty
 * entries are dropped. The result is a copy with a list of its own, so the page the screen keeps
 * for its tab does not become the list the grid shows (and grows twice with each further page).
 */
public class HomeItemParser {

	public static HomeItemList parse(HomeItemList page) {
		HomeItemList result = new HomeItemList();
		ArrayList items = new ArrayList();
		if (page != null) {
			result.start = page.start;
			result.total = page.total;
			result.vid = page.vid;
			result.time = page.time;
			result.focus = page.focus;
			result.banner = page.banner;
			if (page.list != null) {
				for (Object item : page.list) {
					if (item != null) {
						items.add(item);
					}
				}
			}
		}
		result.list = items;
		return result;
	}
}

package com.bralefen.video.utils;

import com.bralefen.video.model.HomeItemList;

import java.util.ArrayList;

/**
 * Makes a received page safe to show: a missing page or list becomes an empty list, and empty
 * entries are dropped.
 */
public class HomeItemParser {

	public static HomeItemList parse(HomeItemList page) {
		HomeItemList result = page != null ? page : new HomeItemList();
		ArrayList items = new ArrayList();
		if (result.list != null) {
			for (Object item : result.list) {
				if (item != null) {
					items.add(item);
				}
			}
		}
		result.list = items;
		return result;
	}
}

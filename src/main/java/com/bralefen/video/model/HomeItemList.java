package com.bralefen.video.model;

import java.util.ArrayList;

/**
 * One page of a video list as the server sends it: the items, the offset of the next page
 * (start) and the number of items in all (total).
 */
public class HomeItemList {

	public ArrayList list;
	public int start;
	public int total;
}

package com.velbevik.show.theards;

import com.velbevik.show.Config;

/**
 * Downloads the favourite entry icon and marks it valid in Config once it is on disk.
 */
public class FavouriteThread extends IconThread {

	public FavouriteThread(String url) {
		super(url);
	}

	@Override
	public void run() {
		if (download(url)) {
			Config.getInstance().setFavouriteValid(true);
		}
	}
}

package com.velbevik.show.theards;

import com.velbevik.show.Config;

/**
 * Downloads the home screen background and marks it valid in Config once it is on disk.
 */
public class BackgroundThread extends IconThread {

	public BackgroundThread(String url) {
		super(url);
	}

	@Override
	public void run() {
		if (download(url)) {
			Config.getInstance().setBackgroundValid(true);
		}
	}
}

package com.velbevik.show.theards;

import com.velbevik.show.Config;

/**
 * Downloads the icon of the app offered on the splash screen and marks it valid in Config once it is on disk.
 */
public class AppThread extends IconThread {

	public AppThread(String url) {
		super(url);
	}

	@Override
	public void run() {
		if (download(url)) {
			Config.getInstance().setDownloadAppValid(true);
		}
	}
}

package com.velbevik.show.theards;

import com.velbevik.show.Config;

/**
 * Downloads the share screen's action picture and marks it valid in Config once it is on disk.
 */
public class ActionThread extends IconThread {

	public ActionThread(String url) {
		super(url);
	}

	@Override
	public void run() {
		if (download(url)) {
			Config.getInstance().setActionValid(true);
		}
	}
}

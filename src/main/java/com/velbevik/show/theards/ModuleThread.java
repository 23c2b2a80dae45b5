package com.velbevik.show.theards;

import com.velbevik.show.Config;

/**
 * Downloads the "more" module icon and marks it valid in Config once it is on disk.
 */
public class ModuleThread extends IconThread {

	public ModuleThread(String url) {
		super(url);
	}

	@Override
	public void run() {
		if (download(url)) {
			Config.getInstance().setModuleValid(true);
		}
	}
}

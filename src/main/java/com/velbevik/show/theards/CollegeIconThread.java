package com.velbevik.show.theards;

import com.velbevik.show.Config;
import com.velbevik.show.server.data.CollegeIconInfo;

/**
 * Downloads the new college entry icon; once it is on disk its URL is stored and marked valid.
 */
public class CollegeIconThread extends IconThread {

	public CollegeIconThread(CollegeIconInfo info) {
		super(info == null ? null : info.getUrl());
	}

	@Override
	public void run() {
		if (download(url)) {
			Config.getInstance().setNewCollegeIconUrl(url);
			Config.getInstance().setNewCollegeIconValid(true);
		}
	}
}

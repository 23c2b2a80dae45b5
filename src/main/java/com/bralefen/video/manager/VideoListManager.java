package com.bralefen.video.manager;

import com.bralefen.video.model.BannerBean;

/**
 * The home feed's shared state: the banner shown above the latest videos (until the user closes
 * it) and how often the list was loaded since the last reset.
 */
public class VideoListManager {

	private static VideoListManager instance;

	private BannerBean banner;
	private boolean bannerClosed;
	private int updates;

	public static synchronized VideoListManager getInstance() {
		if (instance == null) {
			instance = new VideoListManager();
		}
		return instance;
	}

	public static boolean hasBanner() {
		VideoListManager m = getInstance();
		return m.banner != null && !m.bannerClosed;
	}

	public final BannerBean getBanner() {
		return bannerClosed ? null : banner;
	}

	public final void setBanner(BannerBean banner) {
		this.banner = banner;
	}

	/** The user closed the banner: it stays hidden until the app starts again. */
	public final void closeBanner() {
		bannerClosed = true;
	}

	/** A list was loaded (shown or appended). */
	public final void onListUpdated() {
		updates++;
	}

	/** The list is loaded afresh from its first page. */
	public final void reset() {
		updates = 0;
	}
}

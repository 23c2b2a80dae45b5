package com.bralefen.video.widget;

/**
 * Slides a MenuRelativeLayout up from below into place, over its show duration.
 */
final class ShowMenuRunnable implements Runnable {
	private final MenuRelativeLayout layout;

	ShowMenuRunnable(MenuRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		int height = layout.getHeight();
		layout.smoothScroll(-height, height, layout.duration);
	}
}

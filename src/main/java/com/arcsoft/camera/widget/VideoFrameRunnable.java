package com.arcsoft.camera.widget;

/**
 * Runs on the GL thread before a draw: converts the queued NV21 frame into the texture the filter
 * draws. Height comes before width, as in LiveMakeupMultiRenderer.processVideoFrame, and both are
 * passed on in the order the makeup engine got them.
 */
class VideoFrameRunnable implements Runnable {
	private final LiveMakeupMultiRenderer renderer;
	private final byte[] data;
	private final int imgHeight;
	private final int imgWidth;

	VideoFrameRunnable(LiveMakeupMultiRenderer renderer, byte[] data, int imgHeight, int imgWidth) {
		this.renderer = renderer;
		this.data = data;
		this.imgHeight = imgHeight;
		this.imgWidth = imgWidth;
	}

	@Override
	public void run() {
		renderer.filterTextureId = renderer.converter.convert(data, imgHeight, imgWidth);
	}
}

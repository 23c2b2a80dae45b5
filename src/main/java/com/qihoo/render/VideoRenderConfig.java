package com.qihoo.render;

import java.io.File;

/**
 * VideoRenderExecutor's config: frames of mWidth x mHeight encoded at mBitrate into mOutputFile.
 */
public class VideoRenderConfig extends BaseRenderConfig {
	public File mOutputFile;
	public int mBitrate;

	public VideoRenderConfig(File outputFile, int width, int height, int bitrate) {
		super(width, height);
		mOutputFile = outputFile;
		mBitrate = bitrate;
	}
}

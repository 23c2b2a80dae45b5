package com.qihoo.videoeditor.configs;

/**
 * 定义模块的版本
 */
public final class Version {

	/**
	 * 动态贴纸功能的版本号
	 */
	public static final int STICKER_FUNC_VERSION = 1;
}

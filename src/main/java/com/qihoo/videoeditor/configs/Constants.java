/*
 * Shared constants: the face-effect folder name and a request code.
 */
package com.qihoo.videoeditor.configs;

/**
 * 常量类
 */
public class Constants {
	// faceEffect的文件夹名称
	public static final String FACEU_FOLDER_NAME = "faceeff";

	public static final int EDIT_VIDEO_REQUEST_CODE = 1111;
}

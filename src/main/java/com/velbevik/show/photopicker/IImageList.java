package com.velbevik.show.photopicker;

/**
 * The pictures of one album folder, newest first.
 */
public interface IImageList {

	int getCount();

	/** The file path of the picture at index. */
	String getImagePath(int index);

	void close();
}

package com.bralefen.effvideo;

/**
 * A screen that, besides the upload, shares the work to a social target the user ticked: the
 * share is sent once the upload is through.
 */
public interface UploadHelper {
	void sendShare();
}

package com.bralefen.effvideo;

import com.bralefen.widget.ShareType;

/**
 * A screen that, besides the upload, shares the work to a social target the user ticked: the
 * target is kept, and sent once the upload is through.
 */
public interface UploadHelper {
	void setShareParam(ShareType type);

	void sendShare();
}

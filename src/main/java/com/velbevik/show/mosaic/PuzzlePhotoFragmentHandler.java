/*
 * Handler for the photo fragment that reloads its photos when message 17 arrives and ignores every
 * other code.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;

class PuzzlePhotoFragmentHandler extends Handler {

	final PuzzlePhotoFragment fragment;

	PuzzlePhotoFragmentHandler(PuzzlePhotoFragment a) {
		super();
		fragment = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			fragment.refreshPhotos();
			break;
		}
	}
}

/*
 * Back-button click handler that forwards to the photo fragment's callback and does nothing when
 * no callback is set.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzlePhotoFragmentBackListener implements View.OnClickListener {
	final PuzzlePhotoFragment fragment;

	PuzzlePhotoFragmentBackListener(
			PuzzlePhotoFragment photoFragment) {
		fragment = photoFragment;
	}

	public void onClick(View v) {
		if (fragment.callBack != null)
			fragment.callBack.onBack();
	}
}

package com.velbevik.show.mosaic;

import android.view.View;

class PuzzlePhotoFragmentBackListener implements View.OnClickListener {
	final PuzzlePhotoFragment fragment;

	PuzzlePhotoFragmentBackListener(
			PuzzlePhotoFragment paramAnonymousPuzzlePhotoFragment) {
		fragment = paramAnonymousPuzzlePhotoFragment;
	}

	public void onClick(View paramAnonymousView) {
		// With no callback set, the back button does nothing.
		if (fragment.callBack != null)
			fragment.callBack.onBack();
	}
}

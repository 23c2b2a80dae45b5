/*
 * Click handler that closes the activity hosting the photo fragment.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzlePhotoFragmentFinishListener implements View.OnClickListener {
	final PuzzlePhotoFragment fragment;

	PuzzlePhotoFragmentFinishListener(
			PuzzlePhotoFragment photoFragment) {
		fragment = photoFragment;
	}

	public void onClick(View v) {
		// The fragment must still be attached, because getActivity() returns null otherwise.
		fragment.getActivity().finish();
	}
}

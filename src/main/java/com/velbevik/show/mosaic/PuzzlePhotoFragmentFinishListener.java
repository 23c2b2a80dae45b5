package com.velbevik.show.mosaic;

import android.view.View;

class PuzzlePhotoFragmentFinishListener implements View.OnClickListener {
	final PuzzlePhotoFragment fragment;

	PuzzlePhotoFragmentFinishListener(
			PuzzlePhotoFragment paramAnonymousPuzzlePhotoFragment) {
		fragment = paramAnonymousPuzzlePhotoFragment;
	}

	public void onClick(View paramAnonymousView) {
		// Closes the whole hosting activity, not just this fragment.
		fragment.getActivity().finish();
	}
}

package com.velbevik.show;

import android.view.View;

class FaceBeautifyPerformClickListener implements View.OnClickListener {
    final FaceBeautifyActivity activity;

	private final View targetView;

    FaceBeautifyPerformClickListener(FaceBeautifyActivity faceBeautifyActivity, View view) {
        activity = faceBeautifyActivity;
        targetView = view;
    }

    @Override
    public void onClick(View view) {
    	// Delegates to targetView.performClick, so this view acts exactly like a click on it.
    	targetView.performClick();
    }
}

package com.velbevik.show.widget;

import android.view.View;

class VideoNextTapListener implements android.view.View.OnClickListener {

	final SmallVideoLayout owner;

	VideoNextTapListener(SmallVideoLayout smallVideoLayout) {
		this.owner = smallVideoLayout;
	}

	/**
	 * Forwards back clicks; ignored while no portrait listener is set.
	 */
	public void onClick(View view) {
        if (owner.portraitListener != null) {
            owner.portraitListener.onBack();
        }
	}
}

/*
 * Dispatches PuzzleActivity's message codes on the handler's thread: 1 lays out the puzzle, 2
 * reports that a template failed to open, and 3 refreshes the templates, with each case hiding the
 * loading view.
 */
package com.velbevik.show.mosaic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;

class PuzzleActivityHandler extends Handler {
	final PuzzleActivity activity;

	PuzzleActivityHandler(PuzzleActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		// While isBusy is false, this message re-posts itself every 500 ms, so the layout waits
		// until the flag turns true.
		case 1:
			if (activity.isBusy) {
				activity.layoutPuzzle();
				activity.loadingView.setVisibility(View.GONE);
			} else
				activity.uiHandler
						.sendEmptyMessageDelayed(1, 500L);
			break;
		case 2:
			activity.loadingView.setVisibility(View.GONE);
			Toast.makeText(activity,
					activity.getString(R.string.open_puzzle_template_error),
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			activity.refreshTemplates();
			activity.loadingView.setVisibility(View.GONE);
			break;
		}

	}
}

/*
 * Start button for photo selection. With a valid selection it gathers the selected file paths,
 * then either returns them to the calling screen or opens the puzzle screen with them. Otherwise
 * it shows a selection tip.
 */
package com.velbevik.show.mosaic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.umeng.analytics.MobclickAgent;

class PuzzleSelectStartListener implements View.OnClickListener {

	final PuzzleSelectActivity activity;

	PuzzleSelectStartListener(PuzzleSelectActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		if (!activity.isSelectionInvalid()) {
			// Logs an analytics event whose value is the selection count, written as a string.
			MobclickAgent.onEvent(activity, "pintu_start", (""
					+ activity.selectedItems.size()));
			// The paths keep selection order, so index i matches selectedItems.get(i).
			String selected_photo_paths[] = new String[activity.selectedItems.size()];

			for (int i = 0; i < activity.selectedItems.size(); i++) {
				selected_photo_paths[i] = activity.selectedItems.get(i)
						.getPath();
			}
			Intent intent;
			if (activity.returnSelection) {
				intent = new Intent();
				intent.putExtra("selected_item_paths",
						selected_photo_paths);
				// -1 is Activity.RESULT_OK, and both branches use the same extra key.
				activity.setResult(-1, intent);
				activity.finish();
			} else {

				intent = new Intent(activity, PuzzleActivity.class);
				intent.putExtra("selected_item_paths",
						selected_photo_paths);
				// request code for the puzzle screen
				activity.startActivityForResult(
						intent, 272);
			}

		} else {
			Toast.makeText(activity, R.string.select_tip, Toast.LENGTH_SHORT)
					.show();
		}

	}
}

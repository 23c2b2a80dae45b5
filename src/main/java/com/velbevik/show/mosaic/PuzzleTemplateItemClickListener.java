/*
 * Click handler for a template grid cell. A template that is already downloaded opens directly.
 * Otherwise, given a network, the cell is bound to the item at once, or only after a confirmation
 * dialog when promptMobileNetwork is set and Wi-Fi is not connected.
 */
package com.velbevik.show.mosaic;

import android.app.AlertDialog;
import android.view.View;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.utils.CommonUtils;

class PuzzleTemplateItemClickListener implements View.OnClickListener {

	final PuzzleTemplateActivity.TemplateGridAdapter adapter;

	private final GetTemplateItemInfo item;

	PuzzleTemplateItemClickListener(PuzzleTemplateActivity.TemplateGridAdapter gridAdapter, GetTemplateItemInfo item) {
		adapter = gridAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		if (adapter.activity.isTemplateDownloaded(item.getId())) {
			adapter.openTemplateAt(item.getId());
		} else {
			if (!CommonUtils.isNetworkAvailable(adapter.context)) {
				CommonUtils.showToast(adapter.context, adapter.context.getString(R.string.network_error));
				return;
			}
			// The clicked view's tag must be the cell's ThumbViewHolder, or this cast fails.
			final PuzzleTemplateActivity.ThumbViewHolder holder = (PuzzleTemplateActivity.ThumbViewHolder) v
					.getTag();

			// ask before downloading over a non-wifi connection
			if (Common.promptMobileNetwork == false
					|| CommonUtils.isWifiConnected(adapter.context)) {
				// This branch runs when prompting is off or Wi-Fi is up. For example,
				// promptMobileNetwork set to true while on Wi-Fi binds without asking.
				adapter.bindThumbHolder(holder, item);
				return;
			}
			// The Continue button carries this listener, the holder and the item, so it later
			// binds exactly as the branch above does.
			AlertDialog.Builder build = new AlertDialog.Builder(adapter.context);
			build.setMessage(R.string.check_mobile);
			build.setPositiveButton(R.string.continuance,
					new PuzzleTemplateContinueDialogListener(this, holder, item));
			build.setNegativeButton(R.string.cancel,
					new PuzzleTemplateCancelDialogListener(this));
			build.create().show();
		}

	}
}

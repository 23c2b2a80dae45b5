/*
 * Next-page button that advances the template view pager one page, comparing the next index
 * against the adapter's page count.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleTemplateNextPageListener implements View.OnClickListener {
	final PuzzleTemplateActivity activity;

	PuzzleTemplateNextPageListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.viewPager.getCurrentItem() + 1 <= activity.viewPager.getAdapter()
				.getCount())
			activity.viewPager.setCurrentItem(activity.viewPager
					.getCurrentItem() + 1);
	}

}

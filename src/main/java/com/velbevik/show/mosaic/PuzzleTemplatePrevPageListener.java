/*
 * Previous-page button that moves the template view pager back one page and does nothing on the
 * first page, where 0 minus 1 fails the check.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleTemplatePrevPageListener implements View.OnClickListener {

	final PuzzleTemplateActivity activity;

	PuzzleTemplatePrevPageListener(PuzzleTemplateActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.viewPager.getCurrentItem() - 1 >= 0)
			activity.viewPager.setCurrentItem(activity.viewPager
					.getCurrentItem() - 1);
	}

}

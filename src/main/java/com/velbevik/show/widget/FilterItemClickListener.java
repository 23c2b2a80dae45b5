/*
 * Handles taps on a filter bar item. It clears the bar's selection, selects this item, then
 * reports the clicked view's Integer tag and filter name to the bar's listener if one is set.
 */
package com.velbevik.show.widget;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {
	final SnapFilterBar bar;
	private final SnapFilterBarItem item;
	
	FilterItemClickListener(SnapFilterBar bar, SnapFilterBarItem item) {
		this.bar = bar;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (v instanceof SnapFilterBarItem) {
			bar.clearSelection();
			item.select();
			if (bar.clickFilterListener != null) {
				bar.clickFilterListener.onFilterSelected(
						(Integer) v.getTag(),
						((SnapFilterBarItem) v).getFilterName());
			}
		}
	}
}

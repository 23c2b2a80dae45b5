/*
 * Passes pull-to-refresh requests, with their fromHeader and hasSavedState flags, straight to the
 * event activity's refresh.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class EventRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final EventActivity activity;

	EventRefreshListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(boolean fromHeader, boolean hasSavedState) {
		activity.refresh(fromHeader, hasSavedState);
	}
}

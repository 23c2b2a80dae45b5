/*
 * Forwards each scroll callback from the list to the list's two optional listeners,
 * scrollListener1 then scrollListener2, and skips whichever is null.
 */
package com.velbevik.show.widget;

import android.widget.AbsListView;

class ScrollForwardListener implements AbsListView.OnScrollListener {
	final SosUniversalListView view;
	ScrollForwardListener(SosUniversalListView view) {
		this.view = view;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The parameter view shadows the field, so this.view is the SosUniversalListView, while
		// view is the AbsListView passed through unchanged.
		if (this.view.scrollListener1 != null) {
			this.view.scrollListener1.onScrollStateChanged(view, scrollState);
		}
		
		if (this.view.scrollListener2 != null) {
			this.view.scrollListener2.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.view.scrollListener1 != null) {
			this.view.scrollListener1.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (this.view.scrollListener2 != null) {
			this.view.scrollListener2.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

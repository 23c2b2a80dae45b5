/*
 * Pull-to-refresh callback of the personal page; passes whether the pull came from the header or
 * the footer to CollegePersonalActivity.dispatchRefresh.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class PersonalRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final CollegePersonalActivity activity;
	
	PersonalRefreshListener(CollegePersonalActivity a) {
		activity = a;
	}

	@Override
	public void onRefresh(boolean fromHeader, boolean fromFooter) {
		CollegePersonalActivity.dispatchRefresh(activity, fromHeader, fromFooter);
	}

}

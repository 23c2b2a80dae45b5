/*
 * Refresh button of the college main screen: refreshes the fragment cached at pager position 0,
 * cast to CollegeLectureFragment. The click does nothing while that fragment is not cached.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.college.fragments.CollegeLectureFragment;

class LectureRefreshClickListener implements View.OnClickListener {
	final CollegeMainActivity activity;
	
	LectureRefreshClickListener(CollegeMainActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		CollegeLectureFragment lectureFragment = (CollegeLectureFragment)activity.
				tabPagerAdapter.getCachedFragment(0);
		if (lectureFragment != null) {
			lectureFragment.refresh();
		}
	}
}

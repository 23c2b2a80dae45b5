/*
 * On click, scrolls the lecture course list back to its first row. Before that, if the fragment is
 * still attached, it logs a go-top tracking event with the user id and the page reached.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;

class LectureScrollTopClickListener implements View.OnClickListener {

	final CollegeLectureFragment fragment;

	LectureScrollTopClickListener(CollegeLectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		
		// report the page of ten items the list was scrolled to
		if(fragment.getActivity()!=null){
			int topPosition = fragment.courseListView.getRefreshableView()
					.getFirstVisiblePosition();
			// Integer division by 10 gives a 1-based page: position 25 reports page 3 and position
			// 9 reports page 1.
			topPosition = topPosition / 10 + 1;

			TrackUtils
					.logEvent(
							fragment.getActivity(),
							"school_topic_button_click",
							UserConfig.getInstance()
									.getUserId(),
							"go-top",
							null,
							null,
							topPosition+"");						
			
		}
		
		fragment.courseListView.getRefreshableView().setSelection(0);
	}

}

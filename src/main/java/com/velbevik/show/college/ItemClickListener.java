package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.server.data.CourseInfo;

/**
 * Hands a click on a course row to the adapter's listener with the row's index into the course
 * list and its ctype, in the order the listener's implementation reads them (index, ctype).
 */
class ItemClickListener implements View.OnClickListener {

	final CollegeHomeViewAdapter adapter;
	private final CourseInfo item;
	private final int index;
	private final int ctype;

	ItemClickListener(CollegeHomeViewAdapter adapter, CourseInfo item, int index, int ctype) {
		this.adapter = adapter;
		this.item = item;
		this.index = index;
		this.ctype = ctype;
	}

	@Override
	public void onClick(View v) {
		if (adapter.onItemClickListener != null && item != null) {
			adapter.onItemClickListener.onItemClick(index, ctype);
		}
	}
}

package com.velbevik.show.college;

import com.velbevik.show.server.data.SectionCourseInfoRes;

/**
 * The course behind the page: kept and shown (page address, share data, favorite state) when the
 * reply is a success.
 */
class CollegeWebCourseInfoRunnable implements Runnable {

	final CollegeWebActivity activity;
	private final int result;
	private final Object response;

	CollegeWebCourseInfoRunnable(CollegeWebActivity a, int result, Object response) {
		activity = a;
		this.result = result;
		this.response = response;
	}

	@Override
	public void run() {
		SectionCourseInfoRes res = (SectionCourseInfoRes) response;
		if (result == 200 && res != null && res.getCode() == 1 && res.getCourseDetailInfo() != null) {
			activity.courseInfo = res;
			activity.refreshCourseInfo();
		}
	}
}

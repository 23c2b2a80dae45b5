/*
 * Participation response: a code, an end value, an int array of section ids, a course detail and a
 * list of Section entries. URLDecode decodes the course detail, then each section.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class MyParticipationRes extends CommonRes {

	private int code;
	private int end;
	/**
	 * An int array holds no text, so URLDecode does not touch it.
	 */
	private int[] sectionids;
	private CourseDetailInfo coursedetail;
	private List<Section> sections;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int[] getSectionids() {
		return sectionids;
	}

	public void setSectionids(int[] sectionids) {
		this.sectionids = sectionids;
	}

	/**
	 * The accessor names differ from the field name coursedetail, so code that maps fields by name
	 * sees coursedetail.
	 */
	public CourseDetailInfo getCourseDetailInfo() {
		return coursedetail;
	}

	public void setCourseDetailInfo(CourseDetailInfo coursedetail) {
		this.coursedetail = coursedetail;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	@Override
	public void URLDecode() {
		// The course detail and the section list are decoded independently, and either may be null
		// without stopping the other.
		if (coursedetail != null) {
			coursedetail.URLDecode();
		}
		// Null sections are skipped.
		if (sections != null) {
			for (Section item : sections) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}

/*
 * Response for a course page: a result code, an end value, a share url, the course detail and the
 * list of Section objects.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class SectionCourseInfoRes extends CommonRes {

	private int code;
	private int end;
	private String shareurl;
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

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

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
		shareurl = RPCClient.urlDecode(shareurl);
		if (coursedetail != null) {
			coursedetail.URLDecode();
		}
		if (sections != null) {
			for (Section item : sections) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}

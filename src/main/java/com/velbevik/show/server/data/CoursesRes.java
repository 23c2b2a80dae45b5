/*
 * Holds a course-list response: a result code, a total count, the course list and four more lists
 * of banners, topics and icons. URLDecode walks all five lists and has each non-null element
 * decode its own fields. Callers therefore run it once, after the response is filled in and before
 * reading any text from it.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class CoursesRes extends CommonRes {

	private int code;

	/**
	 * totalnum is stored as given; nothing here checks it against list.size().
	 */
	private int totalnum;

	private List<CourseInfo> list;
	private List<BannerInfo> bannerlist;
	private List<TryBanner> trybanner;

	private List<SimpleCourseInfo> hottopics;
	private List<SNSIconInfo> snsicon_v2;
	
    public List<SNSIconInfo> getSnsicon_v2() {
		return snsicon_v2;
	}

	public void setSnsicon_v2(List<SNSIconInfo> snsicon_v2) {
		this.snsicon_v2 = snsicon_v2;
	}

	public List<TryBanner> getTrybanner() {
		return trybanner;
	}

	public void setTrybanner(List<TryBanner> trybanner) {
		this.trybanner = trybanner;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public List<CourseInfo> getList() {
		return list;
	}

	public void setList(List<CourseInfo> list) {
		this.list = list;
	}

	public List<BannerInfo> getBannerlist() {
		return bannerlist;
	}

	public void setBannerlist(List<BannerInfo> bannerlist) {
		this.bannerlist = bannerlist;
	}

	public List<SimpleCourseInfo> getHottopics() {
		return hottopics;
	}

	public void setHottopics(List<SimpleCourseInfo> hottopics) {
		this.hottopics = hottopics;
	}

	/**
	 * Any list may be null and may hold null entries; both cases are skipped rather than
	 * dereferenced. Elements are changed in place, and the list objects themselves are never
	 * replaced.
	 */
	@Override
	public void URLDecode() {
		if (list != null)
		{
			for (int i=0;i<list.size();i++)
			{
				CourseInfo info = list.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		if (bannerlist != null)
		{
			for (int i=0;i<bannerlist.size();i++)
			{
				BannerInfo info = bannerlist.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		if (trybanner != null)
		{
			for (int i=0;i<trybanner.size();i++)
			{
				TryBanner info = trybanner.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
		
		if (hottopics != null)
		{
			for (int i=0;i<hottopics.size();i++)
			{
				SimpleCourseInfo info = hottopics.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}		
		
		if (snsicon_v2 != null)
		{
			for (int i=0;i<snsicon_v2.size();i++)
			{
				SNSIconInfo info = snsicon_v2.get(i);
				if (info != null)
				{
					info.URLDecode();
				}
			}
		}
	}	
}

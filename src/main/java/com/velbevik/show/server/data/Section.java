/*
 * One section of a course page: an int type, a detail record, lists of phases, comments and linked
 * courses, and a flag for comment paging. URLDecode fans out to each nested object, so a single
 * call decodes the whole section.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class Section {

	private int type;
	private SectionDetailInfo detail;
	private List<PhaseInfo> list;
	private List<CommentInfo> commentlist;
	private List<SimpleCourseInfo> link;
	/**
	 * Transient, so standard Java serialization skips it. It starts false and changes only through
	 * setNoMoreComment.
	 */
	private transient boolean noMoreComment;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SectionDetailInfo getDetailSectionInfo() {
		return detail;
	}

	public void setDetailSectionInfo(SectionDetailInfo detail) {
		this.detail = detail;
	}

	public List<PhaseInfo> getList() {
		return list;
	}

	public void setList(List<PhaseInfo> list) {
		this.list = list;
	}

	public List<CommentInfo> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<CommentInfo> commentlist) {
		this.commentlist = commentlist;
	}

	public List<SimpleCourseInfo> getLink() {
		return link;
	}

	public void setLink(List<SimpleCourseInfo> link) {
		this.link = link;
	}

	public boolean isNoMoreComment() {
		return noMoreComment;
	}

	public void setNoMoreComment(boolean noMoreComment) {
		this.noMoreComment = noMoreComment;
	}

	/**
	 * Each part is optional: a null detail, a null list or a null element inside a list is skipped
	 * rather than decoded.
	 */
	public void URLDecode() {
		if (detail != null) {
			detail.URLDecode();
		}
		if (list != null) {
			for (PhaseInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
		if (commentlist != null) {
			for (CommentInfo item : commentlist) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
		if (link != null) {
			for (SimpleCourseInfo item : link) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}

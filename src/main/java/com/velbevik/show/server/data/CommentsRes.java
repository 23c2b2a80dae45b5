/*
 * Reply holding a code and a list of CommentInfo. URLDecode walks the list and has each non-null
 * entry decode itself, and does nothing when the list is null.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class CommentsRes extends CommonRes {

	private int code;
	private List<CommentInfo> comments;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<CommentInfo> getComments() {
		return comments;
	}

	public void setComments(List<CommentInfo> comments) {
		this.comments = comments;
	}

	@Override
	public void URLDecode() {
		if (comments != null) {
			for (CommentInfo item : comments) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}

/*
 * Holds a reply with a result code, a total count, one RuleInfo and a list of ArticleInfo items.
 * Its URLDecode hands decoding down to those nested objects and leaves the int fields alone.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ArticleListRes extends CommonRes {

	private int code;
	private int totalnum;
	private RuleInfo rule;
	private List<ArticleInfo> list;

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

	public RuleInfo getRule() {
		return rule;
	}

	public void setRule(RuleInfo rule) {
		this.rule = rule;
	}

	public List<ArticleInfo> getList() {
		return list;
	}

	public void setList(List<ArticleInfo> list) {
		this.list = list;
	}

	/**
	 * A null rule or null list is skipped, as is any null entry inside the list.
	 */
	@Override
	public void URLDecode() {
		if (rule != null) {
			rule.URLDecode();
		}
		if (list != null) {
			for (ArticleInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}

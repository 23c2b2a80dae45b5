/*
 * Task-list response: a code, an int score and PointTaskInfo entries. URLDecode decodes each task
 * and leaves the score numeric.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class PointTaskRes extends CommonRes {

	private int code;
	private int score;
	private List<PointTaskInfo> tasks;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<PointTaskInfo> getTasks() {
		return tasks;
	}

	public void setTasks(List<PointTaskInfo> tasks) {
		this.tasks = tasks;
	}

	@Override
	public void URLDecode() {
		// The list field here is named tasks. A null list or null entries are skipped.
		if (tasks != null) {
			for (PointTaskInfo item : tasks) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}

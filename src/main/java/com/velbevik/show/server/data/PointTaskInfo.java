/*
 * One points task: taskid, title and description strings, plus int tasktype and score. URLDecode
 * decodes the three strings in place and leaves the two ints alone.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PointTaskInfo {

	private String taskid;
	private int tasktype;
	private String title;
	private String description;
	private int score;

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public int getTasktype() {
		return tasktype;
	}

	public void setTasktype(int tasktype) {
		this.tasktype = tasktype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * taskid is decoded too, so any lookup by id must use the decoded value. Run this once per
	 * received task.
	 */
	public void URLDecode() {
		taskid = RPCClient.urlDecode(taskid);
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
	}
}

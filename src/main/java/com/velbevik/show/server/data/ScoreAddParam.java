/*
 * Request parameters that add a taskid string to CommonParam. URLEncode encodes the base fields
 * first, then taskid through RPCClient.urlEncode.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class ScoreAddParam extends CommonParam {

	private String taskid;

	public ScoreAddParam(Context context) {
		super(context);
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		taskid = RPCClient.urlEncode(taskid);
	}
}

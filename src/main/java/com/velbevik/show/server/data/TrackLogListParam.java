/*
 * Sends a list of TrackLogInfo records along with the CommonParam fields. URLEncode runs only the
 * base encoding and leaves the records as they are.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import java.util.List;

public class TrackLogListParam extends CommonParam {

	private List<TrackLogInfo> list;

	public TrackLogListParam(Context context) {
		super(context);
	}

	public List<TrackLogInfo> getList() {
		return list;
	}

	public void setList(List<TrackLogInfo> list) {
		this.list = list;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}

package com.bralefen.video.model;

import java.util.ArrayList;

/**
 * The user ids picked on the follow tab's recommendation list; sent as one comma-separated
 * value (toString), e.g. "v1,v2".
 */
public class FollowList {

	private final ArrayList<String> ids = new ArrayList<String>();

	public final void add(String id) {
		if (id != null && !ids.contains(id)) {
			ids.add(id);
		}
	}

	public final void remove(String id) {
		ids.remove(id);
	}

	public final void clear() {
		ids.clear();
	}

	public final boolean isEmpty() {
		return ids.isEmpty();
	}

	public final int getSize() {
		return ids.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}
}

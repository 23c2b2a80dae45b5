/*
 * Feeds a ListView with three kinds of rows: a header showing the value set through setPoints, one
 * row per task (title, description and formatted score), and a fixed footer. Task positions map to
 * the list by an offset of one. The adapter keeps the list it was given, so changes to that list
 * appear only when the ListView next asks for rows.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PointTaskInfo;

import java.util.List;

/**
 * The earn-points list: row 0 shows the user's points, rows 1..n the tasks (task i at row i + 1)
 * and the last row the points store hint, as CollegeEarnActivity.onItemClick reads positions.
 */
class CollegeEarnAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_TASK = 1;
	private static final int TYPE_FOOTER = 2;

	private final Context context;
	private final LayoutInflater inflater;
	private final List<PointTaskInfo> tasks;
	private int points;

	CollegeEarnAdapter(Context context, List<PointTaskInfo> tasks) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tasks = tasks;
	}

	/**
	 * Only stores the value. The header shows it the next time its row is bound in getView.
	 */
	void setPoints(int points) {
		this.points = points;
	}

	@Override
	public int getCount() {
		// Two extra rows for header and footer. With 3 tasks the count is 5: header at 0, tasks at
		// 1–3, footer at 4. With no tasks there is only the header at 0 and the footer at 1.
		return tasks.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Header and footer have no item, so they return null. Task rows shift back by one.
		return getItemViewType(position) == TYPE_TASK ? tasks.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEADER;
		}
		// The footer sits right after the last task, at tasks.size() + 1.
		return position == tasks.size() + 1 ? TYPE_FOOTER : TYPE_TASK;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_HEADER) {
			// Reusing convertView works because the list hands back only views of the same type,
			// given the three types declared above. The points text is set again on every bind
			// because setPoints may have changed it.
			View view = convertView != null ? convertView
					: inflater.inflate(R.layout.college_earn_header, parent, false);
			((TextView) view.findViewById(R.id.points)).setText(String.valueOf(points));
			return view;
		}
		if (type == TYPE_FOOTER) {
			return convertView != null ? convertView
					: inflater.inflate(R.layout.college_earn_footer, parent, false);
		}
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.college_earn_item, parent, false);
		// Row i shows task i − 1.
		PointTaskInfo info = tasks.get(position - 1);
		((TextView) view.findViewById(R.id.task_title)).setText(info.getTitle());
		((TextView) view.findViewById(R.id.task_description)).setText(info.getDescription());
		((TextView) view.findViewById(R.id.task_score)).setText(
				context.getString(R.string.task_score, info.getScore()));
		return view;
	}
}

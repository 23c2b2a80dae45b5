package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ReportParam;

/**
 * The report panel of a topic: it is given what is reported (the topic, one floor or one comment)
 * with the title to show, and opens over the topic. Picking a reason sends the report (request
 * 315) and closes the panel; cancel closes it.
 */
public class CollegeReportLayout extends LinearLayout {

	private final TextView titleView;
	private String cid;
	private int floorId = -1;
	private String commentId;
	private RPCClient.OnRequestListener listener;

	public CollegeReportLayout(Context context) {
		this(context, null);
	}

	public CollegeReportLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.college_panel);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (final String reason : getResources().getStringArray(R.array.college_report_reasons)) {
			TextView item = new TextView(context);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, padding, 0, padding);
			item.setText(reason);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					send(reason);
				}
			});
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		TextView cancel = new TextView(context);
		cancel.setGravity(Gravity.CENTER);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
	}

	/**
	 * What the panel reports: the topic cid, the floor (-1: the whole topic) and the comment (null:
	 * the floor), titled titleRes; replies go to listener.
	 */
	public void setReportTarget(String cid, int floorId, String commentId, int titleRes,
			RPCClient.OnRequestListener listener) {
		this.cid = cid;
		this.floorId = floorId;
		this.commentId = commentId;
		this.listener = listener;
		titleView.setText(titleRes);
	}

	private void send(String reason) {
		ReportParam param = new ReportParam(getContext());
		param.setCid(cid);
		param.setSectionid(floorId);
		param.setCommentid(commentId);
		param.setReason(reason);
		RPCClient.getInstance().report(param, listener);
		hide();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}

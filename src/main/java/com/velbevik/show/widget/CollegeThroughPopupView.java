package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * The "through" menu of a topic: entry 0 jumps to the user's own floors (my participation),
 * entry 1 to a floor by number. In topic mode the floor jump is not offered.
 */
public class CollegeThroughPopupView extends LinearLayout {

	public interface OnThroughItemClickListener {
		void onThroughItemSelected(int position);
	}

	private OnThroughItemClickListener listener;
	private final TextView floorEntry;

	public CollegeThroughPopupView(Context context) {
		this(context, null);
	}

	public CollegeThroughPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.college_panel);
		addEntry(R.string.through_my_participation, 0);
		floorEntry = addEntry(R.string.through_floor, 1);
		setVisibility(GONE);
	}

	private TextView addEntry(int textRes, final int position) {
		TextView entry = new TextView(getContext());
		entry.setGravity(Gravity.CENTER);
		entry.setText(textRes);
		entry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onThroughItemSelected(position);
				}
			}
		});
		addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return entry;
	}

	public void setOnThroughItemClickListener(OnThroughItemClickListener listener) {
		this.listener = listener;
	}

	/** Topics have no floor numbers to jump to. */
	public void applyTopicMode() {
		floorEntry.setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void dismiss() {
		hide();
	}
}

/*
 * Inflates the filter-item layout into itself and keeps handles to its thumbnail, name label and
 * selection box. The setters fill these views, and select and deselect only toggle the box's
 * visibility. The name is also kept in a field, so getFilterName returns what was last set rather
 * than reading the label.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * One filter in SnapFilterBar: a thumbnail, the filter's name and a selection box.
 */
public class SnapFilterBarItem extends RelativeLayout {

	private ImageView thumbView;
	private TextView nameView;
	private ImageView selectedBox;
	private String filterName;

	public SnapFilterBarItem(Context context) {
		this(context, null);
	}

	public SnapFilterBarItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnapFilterBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with this item as the root attaches the layout's views to it, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.snap_filter_bar_item, this);
		thumbView = (ImageView) findViewById(R.id.feature_bmp);
		nameView = (TextView) findViewById(R.id.feature_name);
		selectedBox = (ImageView) findViewById(R.id.selected_box);
	}

	public void setImage(int resId) {
		thumbView.setImageResource(resId);
	}

	public void setFilterName(String name) {
		filterName = name;
		nameView.setText(name);
	}

	public String getFilterName() {
		return filterName;
	}

	public void select() {
		selectedBox.setVisibility(View.VISIBLE);
	}

	public void deselect() {
		selectedBox.setVisibility(View.GONE);
	}
}

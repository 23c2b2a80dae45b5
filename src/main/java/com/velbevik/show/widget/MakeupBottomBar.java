package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The makeup bar: a row of makeup items that scrolls sideways. A click on an item is handed on
 * with the row that holds it and its place in the row.
 */
public class MakeupBottomBar extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onItemClick(View item, LinearLayout container, int index);
	}

	OnItemClickListener itemClickListener;
	private LinearLayout itemContainer;

	public MakeupBottomBar(Context context) {
		this(context, null);
	}

	public MakeupBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemContainer = new LinearLayout(context);
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setGravity(Gravity.CENTER_VERTICAL);
		addView(itemContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** Adds an item at the end of the row. */
	public void addItem(View item) {
		item.setOnClickListener(new MakeupItemClickListener(this, itemContainer, itemContainer.getChildCount()));
		itemContainer.addView(item);
	}
}

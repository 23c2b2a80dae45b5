package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.R;

/**
 * The hair colour panel: a close action and the ten hair colours (index 0 keeps the template's
 * own colour). It slides in when opened and out when closed; while it moves it is not idle.
 */
public class HairColorBar extends LinearLayout {

	public interface OnClickListener {
		void onColorBarAction();

		void onColorSelected(HairGroup.HairColor hairColor, int index);
	}

	/** The colours by index, the same table as HairActivity's colour index. */
	static final long[] COLORS = { 16777215L, 527628L, 3627645L, 11257037L, 11061477L, 10075358L, 255L,
			2502513L, 3096393L, 2763429L };

	OnClickListener actionListener;
	private boolean opened = false;
	private boolean animating = false;
	private int selectedIndex = 0;
	private Runnable slideEnd;
	private View[] colorViews = new View[COLORS.length];

	public HairColorBar(Context context) {
		this(context, null);
	}

	public HairColorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TextView action = new TextView(context);
		action.setText(R.string.hair_color_close);
		action.setTextColor(0xffffffff);
		action.setPadding(12, 12, 12, 12);
		action.setOnClickListener(new HairColorBarActionClickListener(this));
		addView(action);
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < COLORS.length; i++) {
			View colorView = new View(context);
			long c = COLORS[i];
			colorView.setBackgroundColor(Color.rgb((int) (c >> 16) & 0xff, (int) (c >> 8) & 0xff, (int) c & 0xff));
			colorView.setTag(new HairGroup.HairColor(c, String.valueOf(i)));
			colorView.setOnClickListener(new HairColorSelectListener(this, i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = 4;
			addView(colorView, lp);
			colorViews[i] = colorView;
		}
		setVisibility(View.GONE);
		showSelection();
	}

	public void setOnClickListener(OnClickListener listener) {
		this.actionListener = listener;
	}

	final void onColorSelected(HairGroup.HairColor hairColor, int index) {
		if (!isIdle()) {
			return;
		}
		selectedIndex = index;
		showSelection();
		if (actionListener != null) {
			actionListener.onColorSelected(hairColor, index);
		}
	}

	/** Marks the colour of that value; a value not in the table leaves the mark where it is. */
	public void setColorSelected(long color) {
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] == color) {
				selectedIndex = i;
				showSelection();
				return;
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	private void showSelection() {
		for (int i = 0; i < colorViews.length; i++) {
			colorViews[i].setSelected(i == selectedIndex);
			colorViews[i].setAlpha(i == selectedIndex ? 1.0f : 0.6f);
		}
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isIdle() {
		return !animating;
	}

	public void open() {
		if (opened) {
			return;
		}
		opened = true;
		setVisibility(View.VISIBLE);
		slide(getHeight(), 0, false);
	}

	public void close() {
		if (!opened) {
			return;
		}
		opened = false;
		slide(0, getHeight(), true);
	}

	/** Back to the first colour and closed; without animation the panel is hidden at once. */
	public void reset(boolean animate) {
		selectedIndex = 0;
		showSelection();
		if (animate) {
			close();
		} else {
			clearAnimation();
			animating = false;
			opened = false;
			setVisibility(View.GONE);
		}
	}

	private void slide(int fromY, int toY, final boolean hideAtEnd) {
		if (fromY == toY) {
			if (hideAtEnd) {
				setVisibility(View.GONE);
			}
			return;
		}
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromY, toY);
		anim.setDuration(250);
		animating = true;
		// The end is timed with the view's handler, so it comes even when nothing draws the view;
		// it replaces the end of a slide still under way.
		removeCallbacks(slideEnd);
		slideEnd = new Runnable() {
			@Override
			public void run() {
				animating = false;
				if (hideAtEnd) {
					setVisibility(View.GONE);
				}
			}
		};
		postDelayed(slideEnd, 250);
		startAnimation(anim);
	}
}

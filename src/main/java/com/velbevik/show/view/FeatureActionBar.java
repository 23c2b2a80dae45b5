package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.widget.MakeupSelectBar;

/**
 * The makeup feature bar: templates and colours of the selected feature. Its listeners hear
 * template and colour clicks and the start and end of its show/hide animation. The templates are
 * the makeup groups the makeup bar names (MakeupSelectBar's group types, groupID their order);
 * the colours are indexes into a small palette.
 */
public class FeatureActionBar extends LinearLayout {

	public interface OnActionBarListener {
		void onActionStart();

		void onActionEnd();
	}

	public interface OnClickTemplateListener {
		boolean onTemplateClick(int groupID);
	}

	public interface OnClickColorListener {
		boolean onColorClick(int index);
	}

	/** The makeup groups offered as templates, in the makeup bar's order. */
	public static final String[] TEMPLATES = { MakeupSelectBar.FOUNDATION_TYPE, MakeupSelectBar.BLUSH_TYPE,
			MakeupSelectBar.EYE_LINER_TYPE, MakeupSelectBar.EYE_SHADOW_TYPE, MakeupSelectBar.EYE_BROW_TYPE,
			MakeupSelectBar.IRIS_TYPE, MakeupSelectBar.EYE_LASH_TYPE, MakeupSelectBar.LIPSTICK_TYPE };
	/** The words the templates show, in TEMPLATES' order. */
	static final int[] NAMES = { R.string.fundation, R.string.blush, R.string.eye_liner, R.string.eye_shadow,
			R.string.eyebrow, R.string.makeup_iris, R.string.eyelash, R.string.makeup_lipstick };
	static final int[] COLORS = { 0xFFE8B4A0, 0xFFF08080, 0xFFC71585, 0xFF8B4513, 0xFF4B0082, 0xFF000000 };

	OnActionBarListener actionBarListener;
	OnClickTemplateListener templateListener;
	OnClickColorListener colorListener;

	public FeatureActionBar(Context context) {
		super(context);
		addItems();
	}

	public FeatureActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		addItems();
	}

	/** One row of templates, one row of colours; each item tells its listener when tapped. */
	private void addItems() {
		setOrientation(VERTICAL);
		LinearLayout templates = addRow();
		for (int i = 0; i < TEMPLATES.length; i++) {
			TextView item = new TextView(getContext());
			item.setText(NAMES[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding(12, 8, 12, 8);
			item.setOnClickListener(new ItemClick(templates, i, true));
			templates.addView(item);
		}
		LinearLayout colors = addRow();
		for (int i = 0; i < COLORS.length; i++) {
			View item = new View(getContext());
			item.setBackgroundColor(COLORS[i]);
			LayoutParams params = new LayoutParams(48, 48);
			params.setMargins(8, 4, 8, 4);
			item.setOnClickListener(new ItemClick(colors, i, false));
			colors.addView(item, params);
		}
	}

	private LinearLayout addRow() {
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		scroll.addView(row);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** A template or colour tapped: the listener applies it; an applied one shows selected. */
	final class ItemClick implements View.OnClickListener {
		private final LinearLayout row;
		private final int index;
		private final boolean template;

		ItemClick(LinearLayout row, int index, boolean template) {
			this.row = row;
			this.index = index;
			this.template = template;
		}

		@Override
		public void onClick(View v) {
			boolean applied = template ? templateListener != null && templateListener.onTemplateClick(index)
					: colorListener != null && colorListener.onColorClick(index);
			if (applied) {
				for (int i = 0; i < row.getChildCount(); i++) {
					row.getChildAt(i).setSelected(i == index);
				}
			}
		}
	}

	/** Showing the bar fades it in; the listener hears the fade start and end. */
	@Override
	public void setVisibility(int visibility) {
		boolean change = visibility != getVisibility();
		super.setVisibility(visibility);
		if (change && visibility == VISIBLE && actionBarListener != null) {
			Animation fade = new AlphaAnimation(0, 1);
			fade.setDuration(200);
			fade.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					actionBarListener.onActionStart();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					actionBarListener.onActionEnd();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			startAnimation(fade);
		}
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		this.actionBarListener = listener;
	}

	public void setOnClickTemplateListener(OnClickTemplateListener listener) {
		this.templateListener = listener;
	}

	public void setOnClickColorListener(OnClickColorListener listener) {
		this.colorListener = listener;
	}
}

/*
 * A slide-up sheet with three model choices and a cancel entry, shown and hidden through a
 * BarAnimation on its content panel. The constructor inflates the layout into this view, finds the
 * items and gives every click listener this layout.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.view.BarAnimation;

public class CollegeAddMakeupNewLayout extends RelativeLayout {

	private View shadow;
	private LinearLayout contentLayout;
	private LinearLayout modelOneItem;
	private LinearLayout modelTwoItem;
	private LinearLayout modelThreeItem;
	private TextView cancelText;
	private BarAnimation barAnimation = null;
	Context context;

	public CollegeAddMakeupNewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollegeAddMakeupNewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The layout is inflated with this as its parent, so root is this view.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.college_add_makeup_new_layout, this);
		shadow = root.findViewById(R.id.shadow);
		contentLayout = (LinearLayout) root
				.findViewById(R.id.add_makeup_content);
		modelOneItem = (LinearLayout) root
				.findViewById(R.id.add_model_one);
		modelTwoItem = (LinearLayout) root
				.findViewById(R.id.add_model_two);
		modelThreeItem = (LinearLayout) root
				.findViewById(R.id.add_model_three);
		cancelText = (TextView) root.findViewById(R.id.add_makeup_cancel);
		barAnimation = new BarAnimation(contentLayout, 1, false);
		bindClickListeners();
	}

	public CollegeAddMakeupNewLayout(Context context) {
		this(context, null);
	}

	public void bindClickListeners() {
		shadow.setOnClickListener(new NewCollegeLayoutCloseListener(this));
		// The listener class names count from zero, so the first item gets the Zero listener, the
		// second gets One and the third gets Two.
		modelOneItem.setOnClickListener(new NewCollegeModelZeroClickListener(this));
		modelTwoItem.setOnClickListener(new NewCollegeModelOneClickListener(this));
		modelThreeItem.setOnClickListener(new NewCollegeModelTwoClickListener(this));
		cancelText.setOnClickListener(new NewCollegeLayoutDismissListener(this));
	}

	public void show() {
		setVisibility(View.VISIBLE);
		barAnimation.show();
	}

	/**
	 * The animated hide runs only while the sheet is on screen. The animation listener is attached
	 * after the hide begins.
	 */
	public void hideAnimated() {
		if (isShown()) {
			barAnimation.hide();
			barAnimation
					.setOnAnimationListener(new NewCollegeLayoutAnimationListener(
							this));
		}
	}

	/**
	 * This hides without animation and sets GONE at once; nothing happens if the sheet is already
	 * off screen.
	 */
	public void hideNow() {
		if (isShown()) {
			barAnimation.hide(false);
			setVisibility(GONE);
		}
	}
}

package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The makeup feature bar: templates and colours of the selected feature. Its listeners hear
 * template and colour clicks and the start and end of its show/hide animation.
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

	OnActionBarListener actionBarListener;
	OnClickTemplateListener templateListener;
	OnClickColorListener colorListener;

	public FeatureActionBar(Context context) {
		super(context);
	}

	public FeatureActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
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

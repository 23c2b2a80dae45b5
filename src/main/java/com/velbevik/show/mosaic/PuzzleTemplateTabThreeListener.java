package com.velbevik.show.mosaic;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PuzzleTemplateTabThreeListener implements View.OnClickListener {

	final PuzzleTemplateActivity activity;

	private final TextView tabOne;
	private final TextView tabTwo;
	private final TextView tabThree;
	private final TextView tabFour;
	private final TextPaint tabOnePaint;
	private final TextPaint tabTwoPaint;
	private final TextPaint tabThreePaint;
	private final TextPaint tabFourPaint;
	private final ImageView contentOne;
	private final ImageView contentTwo;
	private final ImageView contentThree;
	private final ImageView contentFour;

	/**
	 * Argument order is fixed: tabs one to four, then their four paints, then their four content
	 * views. Swapping any of them marks the wrong tab.
	 */
	PuzzleTemplateTabThreeListener(PuzzleTemplateActivity a, TextView paramTextView1,
			TextView paramTextView2, TextView paramTextView3,
			TextView paramTextView4, TextPaint paramTextPaint1,
			TextPaint paramTextPaint2, TextPaint paramTextPaint3,
			TextPaint paramTextPaint4, ImageView paramImageView1,
			ImageView paramImageView2, ImageView paramImageView3,
			ImageView paramImageView4) {
		activity = a;
		tabOne = paramTextView1;
		tabTwo = paramTextView2;
		tabThree = paramTextView3;
		tabFour = paramTextView4;

		tabOnePaint = paramTextPaint1;
		tabTwoPaint = paramTextPaint2;
		tabThreePaint = paramTextPaint3;
		tabFourPaint = paramTextPaint4;

		contentOne = paramImageView1;
		contentTwo = paramImageView2;
		contentThree = paramImageView3;
		contentFour = paramImageView4;
	}

	/**
	 * Every tab, paint and content view is set on each tap. This leaves exactly tab three
	 * selected, bold and showing its content, whatever the prior state.
	 */
	public void onClick(View paramAnonymousView) {
		tabOne.setSelected(false);
		tabTwo.setSelected(false);
		tabThree.setSelected(true);
		tabFour.setSelected(false);
		tabOnePaint.setFakeBoldText(false);
		tabTwoPaint.setFakeBoldText(false);
		tabThreePaint.setFakeBoldText(true);
		tabFourPaint.setFakeBoldText(false);
		contentOne.setVisibility(View.GONE);
		contentTwo.setVisibility(View.GONE);
		contentThree.setVisibility(View.VISIBLE);
		contentFour.setVisibility(View.GONE);
		// Index 2 belongs to this tab. Data reloads only on a real change, so tapping the active
		// tab does not rebuild the grid.
		if (activity.templateType != 2) {
			activity.templateType = 2;
			activity.setTemplatesData(activity.templateType);
		}
	}
}

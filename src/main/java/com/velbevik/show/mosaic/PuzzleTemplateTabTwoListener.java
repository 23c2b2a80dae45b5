/*
 * Selects the second of four template tabs. It marks that tab selected and fake-bold, clears the
 * others, and shows only the second content image. When the type changes it reloads the grid with
 * template type 1. The tab listeners for types 0, 2 and 3 work the same way, so all four need
 * identical views in identical order.
 */
package com.velbevik.show.mosaic;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PuzzleTemplateTabTwoListener implements View.OnClickListener {

	final PuzzleTemplateActivity activity;

	/**
	 * The second entry of each group of four belongs to this tab, because the arguments follow tab
	 * order one to four.
	 */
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

	PuzzleTemplateTabTwoListener(PuzzleTemplateActivity a, TextView tab1,
			TextView tab2, TextView tab3,
			TextView tab4, TextPaint paint1,
			TextPaint paint2, TextPaint paint3,
			TextPaint paint4, ImageView content1,
			ImageView content2, ImageView content3,
			ImageView content4) {

		activity = a;
		tabOne = tab1;
		tabTwo = tab2;
		tabThree = tab3;
		tabFour = tab4;

		tabOnePaint = paint1;
		tabTwoPaint = paint2;
		tabThreePaint = paint3;
		tabFourPaint = paint4;

		contentOne = content1;
		contentTwo = content2;
		contentThree = content3;
		contentFour = content4;
	}

	public void onClick(View v) {
		tabOne.setSelected(false);
		tabTwo.setSelected(true);
		tabThree.setSelected(false);
		tabFour.setSelected(false);
		tabOnePaint.setFakeBoldText(false);
		tabTwoPaint.setFakeBoldText(true);
		tabThreePaint.setFakeBoldText(false);
		tabFourPaint.setFakeBoldText(false);
		contentOne.setVisibility(View.GONE);
		contentTwo.setVisibility(View.VISIBLE);
		contentThree.setVisibility(View.GONE);
		contentFour.setVisibility(View.GONE);
		// While type 1 is already current, the grid is not reloaded, yet selection, bold text and
		// visibility are still reset above.
		if (activity.templateType != 1) {
			activity.templateType = 1;
			activity.setTemplatesData(activity.templateType);
		}
	}
}

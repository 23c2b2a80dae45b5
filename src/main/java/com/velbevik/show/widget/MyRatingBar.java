/*
 * Five-star rating view. The constructor reads two boolean styled attributes and adds five star
 * images to an inflated row, each with an empty-star background in small or large size; setRating
 * then paints a full, half or no foreground over each star.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

public class MyRatingBar extends RelativeLayout {

	public Context context;
	ImageView[] stars;
	LinearLayout layout;
	boolean editable;

	private float rating;
	private boolean small;

	public MyRatingBar(Context context) {
		this(context, null);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		TypedArray typedArray = context
				.obtainStyledAttributes(attrs, R.styleable.MyRatingBar, defStyle, 0);
		// Styled attributes 0 and 1 fill editable and small, and both default to true when absent.
		editable = typedArray.getBoolean(0, true);
		small = typedArray.getBoolean(1, true);
		typedArray.recycle();

		initStars();
	}

	private void initStars() {
		stars = new ImageView[5];

		layout = (LinearLayout) (LayoutInflater.from(context).inflate(
				R.layout.college_rating_bar, null));
		addView(layout);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// One LayoutParams object is shared by all five stars, and its left margin is in raw
		// pixels, not dp.
		for (int i = 0; i < 5; i++) {
			stars[i] = new ImageView(context);
			if (small) {
				lp.leftMargin = 10;
				stars[i].setBackgroundResource(R.drawable.small_star_empty);
			} else {
				lp.leftMargin = 0;
				stars[i].setBackgroundResource(R.drawable.star_empty);
			}
			stars[i].setScaleType(ImageView.ScaleType.CENTER);
			layout.addView(stars[i], lp);

			// Each star's tag is its zero-based position.
			stars[i].setTag(i);
			stars[i].setOnClickListener(new RatingStarClickListener(this));
		}
	}

	public void setRating(float rating) {
		this.rating = rating;
		for (int i = 0; i < stars.length; i++) {
			if (i + 1 < rating) {
				if (small) {
					stars[i].setImageResource(R.drawable.small_star_full);
				} else {
					stars[i].setImageResource(R.drawable.star_full);
				}
			} else {
				// Only exact halves show a half star. With 3.5, stars 1 to 3 are full via i + 1 <
				// rating, star 4 gives (4 - 3.5) * 2 = 1 and shows half, and star 5 gives 3 and is
				// blank. With 3.2, star 4 gives 1.6 and stays blank.
				float current = (i + 1 - rating) * 2;
				if (current == 0) {
					if (small) {
						stars[i].setImageResource(R.drawable.small_star_full);
					} else {
						stars[i].setImageResource(R.drawable.star_full);
					}
				} else if (current == 1) {
					if (small) {
						stars[i].setImageResource(R.drawable.small_star_half);
					} else {
						stars[i].setImageResource(R.drawable.star_half);
					}
				} else {
					stars[i].setImageResource(R.drawable.transparent);
				}
			}
		}
	}

	public float getRating() {
		return this.rating;
	}
}

/*
 * Draws pageCount dots centred across the view, with the dot at pageIndex opaque and the rest
 * half-transparent; each setter invalidates so the row redraws.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page; the current page's dot is drawn bright.
 */
public class PageIndicator extends View {

	private int pageCount;
	private int pageIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicator(Context context) {
		super(context);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageCount(int count) {
		pageCount = count;
		// Falls back to the first page when the index no longer exists, e.g. index 5 after the
		// count drops to 3.
		if (pageIndex >= count) {
			pageIndex = 0;
		}
		invalidate();
	}

	public void setPageIndex(int index) {
		pageIndex = index;
		invalidate();
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pageCount <= 0) {
			return;
		}
		// Dot size follows the height: in a view 20 px tall the radius is 5 and the centres are 20
		// apart, so 3 dots in a view 100 px wide start at (100 - 40) / 2 = 30.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float start = (getWidth() - step * (pageCount - 1)) / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == pageIndex ? 0xffffffff : 0x80ffffff);
			canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
		}
	}
}

/*
 * RelativeLayout that animates its content vertically with a decelerating Scroller. smoothScroll
 * starts a scroll, and computeScroll, called while drawing, moves the content to each new offset
 * until the scroll ends. hide scrolls by minus the layout height over hideDuration, which moves
 * the content down out of view. scheduleShow posts a show runnable to the view's message queue.
 */
package com.bralefen.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MenuRelativeLayout extends RelativeLayout
{
	private Scroller scroller;
	int duration = 300;
	private int hideDuration = 200;

	public MenuRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initScroller(context);
	}

	public MenuRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initScroller(context);
	}

	public MenuRelativeLayout(Context context)
	{
		super(context);
		initScroller(context);
	}

	public final void resetDuration()
	{
		duration = 300;
	}

	public final void resetHideDuration()
	{
		this.hideDuration = 200;
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Requests another frame so that computeScroll runs again and the animation keeps
			// stepping.
			postInvalidate();
		}
		super.computeScroll();
	}

	private void initScroller(Context context)
	{
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		scroller = new Scroller(context, interpolator);
	}

	// 平滑滚动

	public final void smoothScroll(int startY, int deltaY, int scrollDuration)
	{

		// x stays 0; only the vertical offset moves, from startY to startY + deltaY. For example,
		// hide on a 400-pixel layout goes from 0 to -400.
		scroller.startScroll(0, startY, 0, deltaY, scrollDuration);
		invalidate();
	}

	public final void scheduleShow()
	{
		post(new ShowMenuRunnable(this));
	}

	public final void hide()
	{
		smoothScroll(0, -getHeight(), hideDuration);
	}
}

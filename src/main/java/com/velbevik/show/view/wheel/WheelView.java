/*
 * Keeps the current index within 0..count-1 and draws visibleItems/2+1 items on each side of it,
 * one item height (twice the text size) apart around the vertical centre. A drag builds up a pixel
 * offset that shifts the drawing. Each time the offset passes half an item height, the current
 * item steps by one through setCurrentItem, which notifies the changing listeners, and the offset
 * loses a full item height. Release clears the offset, so the wheel snaps to the current item.
 */
package com.velbevik.show.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows a few items of its adapter around the current one (drawn in the
 * middle, darker). Dragging turns it item by item; changing listeners hear of every change of
 * the current item, scrolling listeners of the start and the end of a drag.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	/**
	 * Stays 0 with an empty adapter; otherwise setAdapter and setCurrentItem keep it within
	 * 0..count-1.
	 */
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragOffset;
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			// Clamps to the new last item, e.g. item 7 with a 5-item adapter becomes 4; an empty
			// adapter gives 0.
			currentItem = count > 0 ? count - 1 : 0;
		}
		invalidate();
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (clamped to the adapter); listeners hear of a change. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items nothing moves and no listener is called.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy, so a listener may add or remove listeners during the call.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float textSizePx() {
		int sp = adapter == null ? ArrayWheelAdapter.DEFAULT_TEXT_SIZE : adapter.getTextSize();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		// For example, 16 sp at 2 px per sp gives 32 px text and 64 px rows.
		return (int) (textSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 5 visible items of 64 px and no padding this asks for 320 px, which the parent's
		// spec may reduce.
		int height = itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f + dragOffset;
		paint.setTextSize(textSizePx());
		paint.setTextAlign(Paint.Align.CENTER);
		// One extra item is drawn on each side so items entering during a drag already show;
		// indices out of range give null text and are skipped.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			CharSequence text = adapter.getItemText(i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			// Subtracting the mean of ascent and descent centres the glyphs vertically on the
			// row's position.
			float y = centerY + (i - currentItem) * itemHeight - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Only the first move sets this, so a tap without movement starts and finishes no
			// scroll.
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
			}
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = itemHeight();
			// Every full item height dragged moves one item: down shows earlier items.
			while (dragOffset > itemHeight / 2f && currentItem > 0) {
				// With 64 px rows, a 100 px downward drag passes 32 and steps back to 36, then
				// passes again and steps to -28: two items earlier. At the first item the loop
				// stops and the offset keeps growing until release.
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the drawing back; no further change is reported.
			dragOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(this);
				}
			}
			return true;
		default:
			// Other actions, such as those of a second pointer, fall to View's default handling.
			return super.onTouchEvent(event);
		}
	}
}

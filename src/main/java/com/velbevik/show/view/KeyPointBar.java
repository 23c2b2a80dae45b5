/*
 * Turns touches on the child views into a selection and listener callbacks: onFinishInflate gives
 * every child this one touch handler, and onTouch maps the touched child to its index. A down
 * marks that child selected and calls four callbacks in a fixed order: touch down, start,
 * selected, move. An up or cancel calls two: touch up, then end.
 */
package com.velbevik.show.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar of face regions (its children, in key-point order) shown while key points are adjusted.
 * Touching a region selects it; the listener hears the selection and the touch down/up.
 */
public class KeyPointBar extends LinearLayout implements View.OnTouchListener {

	public interface OnKeyPointBarListener {
		default void onSelected(int keyPointIndex) {
		}

		default void onTouchDown() {
		}

		default void onTouchUp() {
		}

		default void onKeyPointStart() {
		}

		default void onKeyPointMove(int index) {
		}

		default void onKeyPointEnd() {
		}
	}

	private OnKeyPointBarListener keyPointListener;
	/**
	 * Is -1 until a child is touched or setSelected is called; setSelected stores any index
	 * without checking it.
	 */
	private int selectedIndex = -1;

	public KeyPointBar(Context context) {
		super(context);
	}

	public KeyPointBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children added after inflation get no handler, so touching them does nothing here.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnTouchListener(this);
		}
	}

	public void setOnKeyPointBarListener(OnKeyPointBarListener listener) {
		this.keyPointListener = listener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setSelected(int index) {
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			// An index outside 0..childCount-1, such as -1, leaves every child unselected.
			getChildAt(i).setSelected(i == index);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// For the handler set above, this is the child's position, e.g. the third child gives 2.
		int index = indexOfChild(v);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setSelected(index);
			if (keyPointListener != null) {
				keyPointListener.onTouchDown();
				keyPointListener.onKeyPointStart();
				keyPointListener.onSelected(index);
				keyPointListener.onKeyPointMove(index);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (keyPointListener != null) {
				keyPointListener.onTouchUp();
				keyPointListener.onKeyPointEnd();
			}
			return true;
		default:
			// Every action is consumed, so the touch never reaches the child's own handling.
			return true;
		}
	}
}

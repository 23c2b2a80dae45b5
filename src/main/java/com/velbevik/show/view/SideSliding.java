/*
 * Shows or hides every child after the first according to the opened flag, which starts true.
 * onFinishInflate wires a click on the first child to flip the flag. setOpened can also be called
 * from code, and it notifies the listener only when the state really changes.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A side panel: its first child is the handle, the others the content. A click on the handle
 * opens or closes the content; the listener hears each change.
 */
public class SideSliding extends LinearLayout implements View.OnClickListener {

	public interface OnPanelListener {
		void onPanelOpened(SideSliding panel);

		void onPanelClosed(SideSliding panel);
	}

	private OnPanelListener panelListener;
	private boolean opened = true;

	public SideSliding(Context context) {
		super(context);
	}

	public SideSliding(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// An empty panel has no handle, so only setOpened can change its state.
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(this);
		}
	}

	public void setOnPanelListener(OnPanelListener listener) {
		this.panelListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean open, boolean animate) {
		// Calling with the current state still reapplies visibility, but it neither animates nor
		// notifies.
		boolean changed = open != opened;
		opened = open;
		for (int i = 1; i < getChildCount(); i++) {
			View content = getChildAt(i);
			content.setVisibility(open ? View.VISIBLE : View.GONE);
			// Only opening is animated: each content view slides in from its own width over 200
			// ms, while closing hides it at once.
			if (animate && changed && open) {
				TranslateAnimation anim = new TranslateAnimation(content.getWidth(), 0, 0, 0);
				anim.setDuration(200);
				content.startAnimation(anim);
			}
		}
		if (changed && panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		setOpened(!opened, true);
	}
}

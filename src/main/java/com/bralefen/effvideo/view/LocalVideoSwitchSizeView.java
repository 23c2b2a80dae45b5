/*
 * Shows a picker of five video size choices whose selection is stored in the shared SPSettings
 * object and reflected by swapping icons and text colors. Construction inflates the layout, looks
 * up the rows, wires their clicks to this view and paints the current selection. A click stores
 * the new size code, syncs settings, repaints and reports the code to the registered
 * SizeChangeListener. While the view is attached to a window, a SizeChangeReceiver built around
 * this view listens for local broadcasts with the size-changed action.
 */
package com.bralefen.effvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.preferences.SPSettings;
import com.qihoo.preference.PreferencesManager;
import com.velbevik.show.R;

/**
 * Video switch size view.
 */

public class LocalVideoSwitchSizeView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Public and checked for null before the receiver is registered or unregistered, so it must be
	 * set before the view is attached.
	 */
	public Context context;

	public ImageView image43, imageSmall, imageNormal, image11, imageCircle;
	public TextView text43, textSmall, textNormal, text11, textCircle;
	public LinearLayout layout43, layoutSmall, layoutNormal, layout11,
			layoutCircle;

	private SPSettings settings;

	private SizeChangeListener listener;

	/**
	 * Created with a reference to this view; it is registered only between attach and detach, so
	 * it gets no broadcasts outside that window.
	 */
	private BroadcastReceiver sizeReceiver = new SizeChangeReceiver(this);

	/**
	 * Inflating into this must come before initViews, because initViews finds its children by id
	 * in the inflated layout.
	 */
	public LocalVideoSwitchSizeView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_top_settings_size,
				this);
		this.context = context;
		initViews();
	}

	public LocalVideoSwitchSizeView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_top_settings_size,
				this);
		initViews();
	}

	/**
	 * Every findViewById here must find its view, since each result is later dereferenced without
	 * a null check.
	 */
	private void initViews() {

		image43 = (ImageView) findViewById(R.id.img_size_43);
		imageSmall = (ImageView) findViewById(R.id.img_size_small);
		image11 = (ImageView) findViewById(R.id.img_size_11);
		imageNormal = (ImageView) findViewById(R.id.img_size_normal);
		imageCircle = (ImageView) findViewById(R.id.img_size_circle);

		text43 = (TextView) findViewById(R.id.tv_size_43);
		text11 = (TextView) findViewById(R.id.tv_size_11);
		textNormal = (TextView) findViewById(R.id.tv_size_normal);
		textCircle = (TextView) findViewById(R.id.tv_size_circle);
		textSmall = (TextView) findViewById(R.id.tv_size_small);

		layoutCircle = (LinearLayout) findViewById(R.id.lv_size_circle);
		layoutNormal = (LinearLayout) findViewById(R.id.lv_size_normal);
		layout11 = (LinearLayout) findViewById(R.id.lv_size_11);
		layoutSmall = (LinearLayout) findViewById(R.id.lv_size_small);
		layout43 = (LinearLayout) findViewById(R.id.lv_size_43);

		layoutCircle.setOnClickListener(this);
		layoutNormal.setOnClickListener(this);
		layout11.setOnClickListener(this);
		layoutSmall.setOnClickListener(this);
		layout43.setOnClickListener(this);

		// Settings are fetched once here and kept, so onClick and updateSizeViews both read and
		// write curr_size on this same object.
		settings = PreferencesManager.getSettings();

		updateSizeViews();
	}

	/**
	 * Registering on attach and unregistering on detach keeps the pair balanced each time the view
	 * enters and leaves a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.context != null) {
			LocalBroadcastManager.getInstance(context).registerReceiver(
					sizeReceiver,
					new IntentFilter("BROADCAST_ACTION_SIZE_CHANGED"));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (this.context != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(
					sizeReceiver);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Each row maps to one fixed size code. Tapping the row that is already selected only hides
	 * the picker and returns, with no sync, repaint or callback. For example, with curr_size 43,
	 * tapping the 43 row hides the view, while tapping the 11 row stores 11, syncs, repaints and
	 * calls onSizeSwitched(11).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_size_small:
			if (settings.curr_size == 123) {
				this.setVisibility(GONE);
				return;
			}
			settings.curr_size = 123;
			break;
		case R.id.lv_size_normal:
			if (settings.curr_size == 169) {
				this.setVisibility(GONE);
				return;
			}
			settings.curr_size = 169;
			break;
		case R.id.lv_size_43:
			if (settings.curr_size == 43) {
				this.setVisibility(GONE);
				return;
			}
			settings.curr_size = 43;
			break;
		case R.id.lv_size_11:
			if (settings.curr_size == 11) {
				this.setVisibility(GONE);
				return;
			}
			settings.curr_size = 11;
			break;
		case R.id.lv_size_circle:
			if (settings.curr_size == 314) {
				this.setVisibility(GONE);
				return;
			}
			settings.curr_size = 314;
			break;
		}

		// Saving comes before the repaint and the callback, so a listener that reads settings sees
		// the new code.
		settings.sync();
		updateSizeViews();
		if (this.listener != null) {
			this.listener.onSizeSwitched(settings.curr_size);
		}
	}

	/**
	 * Exactly one icon gets its _r drawable and one label gets the 0xFFFF4B72 color, while all the
	 * others get _b drawables and 0xFF464646. Any other curr_size value matches no case and leaves
	 * the icons and colors as they are.
	 */
	final void updateSizeViews() {

		switch (settings.curr_size) {
		case 43:
			image43.setImageResource(R.drawable.pop_size_34_r);
			imageSmall.setImageResource(R.drawable.pop_size_small_b);
			image11.setImageResource(R.drawable.pop_size_11_b);
			imageNormal.setImageResource(R.drawable.pop_size_916_b);
			imageCircle.setImageResource(R.drawable.pop_size_circle_b);

			text43.setTextColor(0xFFFF4B72);
			text11.setTextColor(0xFF464646);
			textNormal.setTextColor(0xFF464646);
			textCircle.setTextColor(0xFF464646);
			textSmall.setTextColor(0xFF464646);
			break;
		case 11:
			image43.setImageResource(R.drawable.pop_size_34_b);
			imageSmall.setImageResource(R.drawable.pop_size_small_b);
			image11.setImageResource(R.drawable.pop_size_11_r);
			imageNormal.setImageResource(R.drawable.pop_size_916_b);
			imageCircle.setImageResource(R.drawable.pop_size_circle_b);

			text43.setTextColor(0xFF464646);
			text11.setTextColor(0xFFFF4B72);
			textNormal.setTextColor(0xFF464646);
			textCircle.setTextColor(0xFF464646);
			textSmall.setTextColor(0xFF464646);
			break;
		case 169:
			image43.setImageResource(R.drawable.pop_size_34_b);
			imageSmall.setImageResource(R.drawable.pop_size_small_b);
			image11.setImageResource(R.drawable.pop_size_11_b);
			imageNormal.setImageResource(R.drawable.pop_size_916_r);
			imageCircle.setImageResource(R.drawable.pop_size_circle_b);

			text43.setTextColor(0xFF464646);
			text11.setTextColor(0xFF464646);
			textNormal.setTextColor(0xFFFF4B72);
			textCircle.setTextColor(0xFF464646);
			textSmall.setTextColor(0xFF464646);
			break;
		case 123:
			image43.setImageResource(R.drawable.pop_size_34_b);
			imageSmall.setImageResource(R.drawable.pop_size_small_r);
			image11.setImageResource(R.drawable.pop_size_11_b);
			imageNormal.setImageResource(R.drawable.pop_size_916_b);
			imageCircle.setImageResource(R.drawable.pop_size_circle_b);

			text43.setTextColor(0xFF464646);
			text11.setTextColor(0xFF464646);
			textNormal.setTextColor(0xFF464646);
			textCircle.setTextColor(0xFF464646);
			textSmall.setTextColor(0xFFFF4B72);
			break;
		case 314:
			image43.setImageResource(R.drawable.pop_size_34_b);
			imageSmall.setImageResource(R.drawable.pop_size_small_b);
			image11.setImageResource(R.drawable.pop_size_11_b);
			imageNormal.setImageResource(R.drawable.pop_size_916_b);
			imageCircle.setImageResource(R.drawable.pop_size_circle_r);

			text43.setTextColor(0xFF464646);
			text11.setTextColor(0xFF464646);
			textNormal.setTextColor(0xFF464646);
			textCircle.setTextColor(0xFFFF4B72);
			textSmall.setTextColor(0xFF464646);
			break;
		}
	}

	/**
	 * Only one listener is kept. A later call replaces the earlier one, and passing null stops
	 * callbacks.
	 */
	public final void setListener(final SizeChangeListener listener) {
		this.listener = listener;
	}
}

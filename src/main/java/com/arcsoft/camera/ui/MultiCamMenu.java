/*
 * A horizontal menu of thirteen layout choices that slides in and out through a BarAnimation on
 * this view. Each choice's two-digit code in itemCodes becomes a column count and a row count, and
 * its index range picks the layout type. selectItem stores these, reports them to the
 * OnMenuListener and rebuilds the item views so the selection mark moves. The starting choice
 * comes from the "is_1to1" default preference: index 0 when it is true or missing, index 5 when it
 * is false.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera365.R;

public class MultiCamMenu extends LinearLayout {

	public static final int LAYOUT_SCALE_1 = 0;
	public static final int LAYOUT_SCALE_2 = 1;
	public static final int LAYOUT_SCALE_3 = 2;
	/**
	 * Shares the value 0 with LAYOUT_SCALE_1, so the two cannot be told apart.
	 */
	public static final int LAYOUT_NONE = 0;

	/**
	 * Together with JOINT_INDEX_START this splits the indices: 0 to 4 are LAYOUT_SCALE_1, 5 to 8
	 * are LAYOUT_SCALE_2, and 9 to 12 are LAYOUT_SCALE_3.
	 */
	public static final int SCALE_INDEX_LIMIT = 5;
	public static final int JOINT_INDEX_START = 9;

	int scaleX = 1;
	int scaleY = 1;
	int layoutType = LAYOUT_NONE;
	int selectedIndex = 0;
	ImageView selectedView;
	OnMenuListener menuListener;
	private View menuView;
	private LinearLayout itemContainer;
	private BarAnimation barAnimation = null;

	private int[] itemIcons = { R.drawable.btn_multi_scale3_11,
			R.drawable.btn_multi_scale3_12, R.drawable.btn_multi_scale3_22,
			R.drawable.btn_multi_scale3_32, R.drawable.btn_multi_scale3_33,
			R.drawable.btn_multi_scale1_11, R.drawable.btn_multi_scale1_12,
			R.drawable.btn_multi_scale1_22, R.drawable.btn_multi_scale1_33,
			R.drawable.btn_multi_joint_12, R.drawable.btn_multi_joint_21,
			R.drawable.btn_multi_joint_31, R.drawable.btn_multi_joint_41 };

	/**
	 * Parallel to itemIcons, one entry per index. The tens digit is read as scaleX and the units
	 * digit as scaleY.
	 */
	int[] itemCodes = { 11, 12, 22, 32, 33, 11, 12, 22, 33, 12, 21, 31, 41 };

	public MultiCamMenu(Context context) {
		super(context);
		init(context);
	}

	public MultiCamMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MultiCamMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		menuView = inflate(context, R.layout.multi_cam_menu_layout, this);
		// Direction 1 falls into BarAnimation's default branch, so the menu slides in from below.
		// false marks it hidden in the state only; the view's visibility is not changed.
		barAnimation = new BarAnimation(this, 1, false);
		barAnimation.setOnAnimationListener(new MenuAnimationListener(this));
		initViews();
		boolean is1to1 = PreferenceManager.getDefaultSharedPreferences(
				context.getApplicationContext()).getBoolean(
				"is_1to1", true);
		// Both starting indices, 0 and 5, carry code 11, which matches the field defaults of
		// scaleX = scaleY = 1. The scale fields therefore stay consistent without calling
		// selectItem, no listener is told, and hasCustomScale is false after construction.
		if (!is1to1) {
			layoutType = LAYOUT_SCALE_2;
			selectedIndex = SCALE_INDEX_LIMIT;
		} else {
			layoutType = LAYOUT_SCALE_1;
			selectedIndex = 0;
		}
		rebuildItems();
	}

	public void setOnMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void initViews() {
		View hideButton = menuView.findViewById(R.id.btn_hide);
		hideButton.setOnClickListener(new MenuDismissClickListener(this));
		itemContainer = (LinearLayout) menuView
				.findViewById(R.id.layout_multi_item);
	}

	public void show() {
		show(true);
	}

	public void show(boolean isAnimate) {
		barAnimation.show(isAnimate);
	}

	public void hide() {
		hide(true);
	}

	public void hide(boolean isAnimate) {
		barAnimation.hide(isAnimate);
	}

	public boolean isMenuShown() {
		return barAnimation.isVisible();
	}

	public void setShow(boolean is) {
		barAnimation.setShow(is);
	}

	/**
	 * False only when the selected code is 11.
	 */
	public boolean hasCustomScale() {
		return scaleX != 1 || scaleY != 1;
	}

	/**
	 * target must be 0 to 12, or the array lookup throws. Example: index 3 has code 32, giving
	 * scaleX 3, scaleY 2 and LAYOUT_SCALE_1. Index 10 has code 21, giving 2, 1 and LAYOUT_SCALE_3.
	 * The listener receives scaleX as columnCount and scaleY as rowCount, and it is told before
	 * the items are rebuilt.
	 */
	public void selectItem(int target) {
		scaleX = itemCodes[target] / 10;
		scaleY = itemCodes[target] % 10;
		this.selectedIndex = target;

		if (selectedIndex < MultiCamMenu.SCALE_INDEX_LIMIT) {
			layoutType = LAYOUT_SCALE_1;
		} else if (selectedIndex < MultiCamMenu.JOINT_INDEX_START) {
			layoutType = LAYOUT_SCALE_2;
		} else {
			layoutType = LAYOUT_SCALE_3;
		}
		if (menuListener != null)
			menuListener.onScaleChanged(scaleX, scaleY, layoutType);
		rebuildItems();
	}

	/**
	 * Replaces every item view, so exactly the one at selectedIndex is marked selected and held in
	 * selectedView. Each item gets a click listener carrying its index and the default
	 * preferences. All items share one size of scaled 84 by 112 with a scaled 40 left margin.
	 */
	private void rebuildItems() {
		itemContainer.removeAllViews();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		LayoutParams lp = new LayoutParams(ScaleUtils.scale(84),
				ScaleUtils.scale(112));
		lp.leftMargin = ScaleUtils.scale(40);
		for (int i = 0; i < itemCodes.length; i++) {
			ImageView item = new ImageView(getContext());
			if (selectedIndex == i) {
				item.setSelected(true);
				selectedView = item;
			}
			item.setImageResource(itemIcons[i]);
			item.setOnClickListener(new MultiCamItemClickListener(this, item,
					i, preferences));
			itemContainer.addView(item, lp);
		}

	}

	public int getMultiIndex() {
		return selectedIndex;
	}

	public interface OnMenuListener {
		public void onMenuShown();

		public void onScaleChanged(int columnCount, int rowCount, int layoutType);

		public void onMenuHidden();

	}

}

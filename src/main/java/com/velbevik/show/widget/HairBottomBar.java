/*
 * Shows a horizontal strip of hair-template items inside one LinearLayout container. Items carry a
 * type: 2 for the single "more" button placed first, 1 for promotion templates from Config, and 0
 * for templates from the engine's hair group. Only type 0 items are rebuilt by refreshItems, shown
 * with remove buttons in remove mode and deleted one by one. Each template item's tag holds its
 * HairTemplateInfo, and selectHair walks the container by tag id. Selection and removal reach the
 * host through the nested OnClickListener and are recorded with MKDataHelper.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.HairGroup;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class HairBottomBar extends HorizontalScrollView {

	private static final String TAG = MakeupBottomBar.class.getSimpleName();
	private LayoutInflater inflater;
	Context context;
	private LinearLayout itemContainer;
	/**
	 * Null until setOnClickListener; each callback path checks it, so events before then are not
	 * reported.
	 */
	HairBottomBar.OnClickListener clickListener;
	/**
	 * True while type 0 items show remove buttons; cleared when the last such item is removed.
	 */
	boolean removeMode = false;

	public HairBottomBar(Context context) {
		this(context, null);
	}

	public HairBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Content is built in onFinishInflate, so a bar created only in code has no container, and
	 * every item method then does nothing.
	 */
	public HairBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * onSelectedRemoved fires only when the removed item was the selected one.
	 */
	public interface OnClickListener {

		void onMoreClick();

		void onHairSelected(HairTemplateInfo hairInfo);

		void onSelectedRemoved();
	}

	/**
	 * Updates the new badge and reloads templates from the engine, then replaces only the type 0
	 * items, which are appended after the promotions. The given template is reselected by id, and
	 * that id can also match a promotion item.
	 */
	public void refreshItems(HairTemplateInfo selectInfo) {
		updateNewBadge();
		Engine.getInstance().getHairGroup().loadHairs(getContext());
		removeUserItems();
		addHairItems(selectInfo);
		if (selectInfo != null) {
			selectHair(selectInfo.getId());
		}
	}

	/**
	 * Takes a different parameter type, so this is an overload, and View's own click listener is
	 * not affected.
	 */
	public void setOnClickListener(HairBottomBar.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Not a pure lookup: it goes through selectHair, so it also changes which item is shown as
	 * selected.
	 */
	public HairTemplateInfo getHairById(int hairId) {
		return selectHair(hairId);
	}

	public boolean isRemoveMode() {
		return removeMode;
	}

	public void enterRemoveMode() {
		removeMode = true;
		setRemoveVisible(true);
	}

	public void exitRemoveMode() {
		removeMode = false;
		setRemoveVisible(false);
	}

	/**
	 * The order fixes the layout: container, then the more button, then promotions, then engine
	 * templates with none preselected.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		Engine.getInstance().getHairGroup().loadHairs(getContext());
		addContainer();
		addMoreItem();
		addPromotionItems();
		addHairItems(null);
	}

	private void addContainer() {
		itemContainer = new LinearLayout(getContext());
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		itemContainer.setGravity(Gravity.CENTER_VERTICAL);

		// HorizontalScrollView is a FrameLayout and may hold only one direct child, which is this
		// container.
		LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		itemContainer.setLayoutParams(lp);
		addView(itemContainer);
	}

	private void addPromotionItems() {
		// Any exception is logged and ends the loop, and the items already added stay.
		try {
			if (itemContainer != null) {
				List<HairTemplateInfo> promotionHairs = Config.getInstance().getPromotionHairs();
				if (promotionHairs != null) {
					for (int i = 0; i < promotionHairs.size(); i++) {
						HairTemplateInfo info = promotionHairs.get(i);
						if (info == null)
							continue;
						// Inflated without attaching, so the container's layout params apply while
						// addView below does the attaching.
						HairBottomItem bottomItem = (HairBottomItem) inflater.inflate(R.layout.hair_bottom_item,itemContainer, false);
						bottomItem.setType(1);
						bottomItem.setPromotionVisible(true);
						bottomItem.setIcon(info.getIconUrl());
						bottomItem.setName(info.getName());
						bottomItem.setTag(info);
						bottomItem.setOnCourseLauyoutClickListener(new TutorialClickListener(this,info));
						bottomItem.setOnClickListener(new RecommendTagClickListener(this));
						itemContainer.addView(bottomItem);
					}

				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}

	/**
	 * Walks the HashMap values, so the order of engine templates follows the map and not the ids
	 * or the order of insertion.
	 */
	private void addHairItems(HairTemplateInfo selectInfo) {
		try {
			if (itemContainer != null) {
				HairGroup hairGroup = Engine.getInstance().getHairGroup();
				if (hairGroup != null) {
					HashMap<Integer, HairTemplateInfo> hairs = hairGroup.getHairs();
					if (hairs != null) {
						for (HairTemplateInfo hair : hairs.values()) {
							if (hair == null)
								continue;
							if (selectInfo != null && selectInfo.getId() == hair.getId()) {
							}
							HairBottomItem bottomItem = (HairBottomItem) inflater.inflate(R.layout.hair_bottom_item,itemContainer, false);
							bottomItem.setType(0);
							bottomItem.loadIcon(hair.isAsset(), hair.getIconUrl(), hair.getLocalDir());
							bottomItem.setName(hair.getName());
							bottomItem.setTag(hair);
							bottomItem.getRemoveView().setOnClickListener(new HairItemClickListener(this,bottomItem));
							bottomItem.setOnClickListener(new HairTagClickListener(this));
							bottomItem.setOnLongClickListener(new HairBarLongClickListener(this));
							itemContainer.addView(bottomItem);
						}
					}
				}
			}
		} catch (Exception e) {
			// As with promotions, an exception is logged and the items added so far remain.
			LogUtils.d(TAG, e.getMessage());
		}
	}

	private void addMoreItem() {
		if (itemContainer != null) {
			HairBottomItem bottomItem = (HairBottomItem) inflater.inflate(R.layout.hair_bottom_item, itemContainer, false);
			bottomItem.setType(2);
			bottomItem.setIcon(R.drawable.btn_more_hair);
			bottomItem.setActionStyle();
			bottomItem.setOnClickListener(new HairBarActionClickListener(this));
			itemContainer.addView(bottomItem);
		}
	}

	/**
	 * Stops at the first type 2 item, the more button, and sets its badge from Config.
	 */
	private void updateNewBadge() {
		if (itemContainer != null) {
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				View childView = itemContainer.getChildAt(i);
				if (childView != null && childView instanceof HairBottomItem) {
					HairBottomItem bottomItem = (HairBottomItem) childView;
					if (bottomItem != null && bottomItem.getType() == 2) {
						bottomItem.setNewVisible(Config.getInstance().getIsNewHairVer());
						break;
					}
				}
			}
		}
	}

	/**
	 * The host is told before the strip updates its selection and before MKDataHelper marks the
	 * template as used.
	 */
	final void onItemSelected(HairTemplateInfo hairInfo) {
		if (hairInfo == null) {
			return;
		}
		if (clickListener != null) {
			clickListener.onHairSelected(hairInfo);
		}
		selectHair(hairInfo.getId());
		MKDataHelper.setHairTemplateUsed(getContext().getContentResolver(), hairInfo.getId(), true);
	}

	/**
	 * Marks the template unused first, tells the host only if the removed view was selected, and
	 * leaves remove mode once no type 0 item remains.
	 */
	final void removeHairItem(HairTemplateInfo hairInfo, View removeView) {
		if (hairInfo == null || removeView == null || itemContainer == null) {
			return;
		}
		MKDataHelper.setHairTemplateUsed(getContext().getContentResolver(), hairInfo.getId(), false);
		if (removeView.isSelected() && clickListener != null) {
			clickListener.onSelectedRemoved();
		}
		itemContainer.removeView(removeView);
		if (!hasUserHairs()) {
			exitRemoveMode();
		}
	}

	/**
	 * Scans from the end; any type 0 child is enough to return true.
	 */
	private boolean hasUserHairs() {
		if (itemContainer != null) {
			for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
				View childView = itemContainer.getChildAt(i);
				if (childView != null && childView instanceof HairBottomItem) {
					HairBottomItem bottomItem = (HairBottomItem) childView;
					if (bottomItem != null && bottomItem.getType() == 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Walks backwards so that removing a child does not shift the indices still to visit.
	 */
	private void removeUserItems() {
		if (itemContainer != null) {
			for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
				View childView = itemContainer.getChildAt(i);
				if (childView != null && childView instanceof HairBottomItem) {
					HairBottomItem bottomItem = (HairBottomItem) childView;
					if (bottomItem != null && bottomItem.getType() == 0) {
						itemContainer.removeView(childView);
					}
				}
			}
		}
	}

	/**
	 * Each tagged item is updated. Matches are shown selected, and a promotion match with a
	 * non-empty share URL gets the share style instead; all other items lose both markers. If
	 * several items share the id, all are selected and the last one's info is returned; with no
	 * match, null is returned after all markers are cleared.
	 */
	private HairTemplateInfo selectHair(int hairId) {
		HairTemplateInfo selectInfo = null;
		if(itemContainer != null){
			for(int i = 0; i < itemContainer.getChildCount(); i++){
				View childView = itemContainer.getChildAt(i);
				if(childView == null || !(childView instanceof HairBottomItem)){
					continue;
				}
				HairBottomItem bottomItem = (HairBottomItem) childView;
				if(bottomItem == null || !(bottomItem.getTag() instanceof HairTemplateInfo)){
					continue;
				}
				HairTemplateInfo info = (HairTemplateInfo) bottomItem.getTag();
				if(info == null){
					continue;
				}
				int id = info.getId();
				childView.setSelected(id == hairId);
				if(id == hairId){
					if(bottomItem.getType() == 1 && 
							info.getShareurl() != null && info.getShareurl().length() != 0){
						bottomItem.showShareSelected();
					}else{
						bottomItem.showSelected();
					}
					selectInfo = info;
				}else{
					bottomItem.hideSelected();
					bottomItem.hideShareSelected();
				}
			}
		}
		return selectInfo;
	}

	/**
	 * Only type 0 items get remove buttons; promotions and the more button are never made
	 * removable.
	 */
	private void setRemoveVisible(boolean visible) {
		if (itemContainer != null) {
			for (int i = itemContainer.getChildCount() - 1; i >= 0; i--) {
				View childView = itemContainer.getChildAt(i);
				if (childView != null && childView instanceof HairBottomItem) {
					HairBottomItem bottomItem = (HairBottomItem) childView;
					if (bottomItem != null && bottomItem.getType() == 0) {
						bottomItem.setRemoveVisible(visible);
					}
				}
			}
		}
	}
}

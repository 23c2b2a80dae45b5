/*
 * A bottom bar of beauty-feature buttons, built from the engine's feature store once the XML
 * children exist. onFinishInflate adds one hidden horizontal scroll row per feature group to
 * bottomBar, with one BeautyBottomItem per item, tagged with its FeatureItem. showGroup makes one
 * row visible. The state methods walk every row and match buttons by the key of their tagged item,
 * so they assume each child of bottomBar is a HorizontalScrollView wrapping a LinearLayout of
 * BeautyBottomItem views. Showing and hiding the whole bar goes through a BarAnimation on the bar
 * itself.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.R;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;

import java.util.List;

public class BeautyBottomBar extends RelativeLayout {
	
	public interface OnClickFeatureListener {
		void onFeatureEnabled(int itemPresetId, String name);
		void onFeatureSelected(int itemPresetId, String name);
		void onReset();
		void onConfirm();
		boolean onDismissRequested();
	}
	
	private static final String TAG = BeautyBottomBar.class.getSimpleName();
	private RelativeLayout bottomBar;
	OnClickFeatureListener featureListener;
	private TextView titleView;
	private BarAnimation barAnimation = null;
	/**
	 * Both flags are package-private and are reset by clearSelection; setBeautyBottomItemState
	 * also clears hasPendingSelection when it finds a match.
	 */
	String selectedKey = "";
	boolean hasPendingSelection = false;
	private Context context;

	public BeautyBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BeautyBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		barAnimation = new BarAnimation(this, 1, false);
		this.context=context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			bottomBar=(RelativeLayout)this.findViewById(R.id.bottom_bar);
			int screenWidth = PxDpTransformer.getScreenWidth(getContext());
			// The usable width is the screen width less 40dp. For example, a 720px screen at
			// density 2 loses 80px, which gives 640.
			int realWidth = PxDpTransformer.getScreenWidth(getContext())-PxDpTransformer.dpToPx(getContext(), 40.0F);
			List<FeatureStore.FeatureGroup> groups=Engine.getInstance().getFeatureStore().getFeatureGroups();
			
			if(groups!=null){
				for(int gi=0; gi<groups.size(); gi++){
					FeatureStore.FeatureGroup group=groups.get(gi);
					HorizontalScrollView scrollview=new HorizontalScrollView(getContext());
					scrollview.setHorizontalScrollBarEnabled(false);
					FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					// Only the first group on screens wider than 480px is narrowed by a further
					// 100px (540 in the example above); every other row fills its parent.
					if(gi==0&&screenWidth>480)
					{
						params.width = realWidth - 100;
					}
					scrollview.setLayoutParams(params);

					LinearLayout content=new LinearLayout(getContext());
					content.setOrientation(LinearLayout.HORIZONTAL);
					content.setGravity(Gravity.CENTER);
					content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
							LayoutParams.MATCH_PARENT));
					scrollview.addView(content);
					bottomBar.addView(scrollview);
					
					for(int ii=0; ii<group.items.size(); ii++){
						FeatureStore.FeatureItem item = group.items.get(ii);
						BeautyBottomItem itemButton=new BeautyBottomItem(getContext());
						itemButton.setText(item.name);
						itemButton.setTag(item);
						// The first group splits its width into four buttons: 540/4 = 135 in the
						// example, or realWidth/4 on screens 480px wide or less. Other groups
						// split realWidth into five, so 640/5 = 128. The int cast drops any
						// fraction.
						if(gi==0)
						{
							if(screenWidth>480)
								itemButton.setWidth((int) ((realWidth-100)/4.0));
							else
								itemButton.setWidth((int) ((realWidth)/4.0));
						}else
							itemButton.setWidth((int) ((realWidth)/5.0));
						itemButton.setGravity(Gravity.CENTER);

						itemButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
								LayoutParams.MATCH_PARENT, 1.0F));
						itemButton.setOnClickListener(new BeautyItemClickListener(this, gi, ii, scrollview));
						content.addView(itemButton, LayoutParams.MATCH_PARENT);
						// The row is hidden from inside the item loop, so a group with no items
						// never reaches this line and its row stays visible.
						scrollview.setVisibility(View.GONE);
					}
				}
			}
			titleView = (TextView) findViewById(R.id.bottom_bar_title);
			findViewById(R.id.bottom_bar_cancel).setOnClickListener(
					new BeautyBottomResetListener(this));
			findViewById(R.id.bottom_bar_ok).setOnClickListener(
					new BeautyBottomApplyListener(this));
			// The bar starts invisible until one of the show methods runs.
			setVisibility(View.INVISIBLE);
		} catch (Resources.NotFoundException ex) {
			Log.e(TAG, "Can't find necessary layout elements for FeatureBar");
		}
	}

	public void showGroup(int groupIndex, boolean force) {
		// The index is clamped into the range of existing rows. With 3 rows, 5 becomes 2 and -1
		// becomes 0. Then every row is hidden except that one.
		groupIndex = Math.max(0, Math.min(groupIndex, bottomBar.getChildCount() - 1));
		for(int ii=0; ii<bottomBar.getChildCount(); ii++){
			bottomBar.getChildAt(ii).setVisibility(View.GONE);
		}
		bottomBar.getChildAt(groupIndex).setVisibility(View.VISIBLE);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * This checks only the first button whose item key equals key, then stops. Other buttons are
	 * not unchecked. A null key, or a key with no match, changes nothing, and hasPendingSelection
	 * is left as it was.
	 */
	public void setBeautyBottomItemState(String key){
		if(key!=null){
			for(int jj=0; jj<bottomBar.getChildCount(); jj++){
				HorizontalScrollView scrollView=(HorizontalScrollView) bottomBar.getChildAt(jj);
				LinearLayout content=(LinearLayout) scrollView.getChildAt(0);
				for(int ii=0; ii<content.getChildCount(); ii++)
				{
					View childView = content.getChildAt(ii);
					FeatureStore.FeatureItem item = (FeatureStore.FeatureItem) childView.getTag();
					if(key.equals(item.key))
					{
						((BeautyBottomItem) childView).setChecked(true);
						hasPendingSelection = false;
						return ;
					}
				}
			}
		}
	}

	/**
	 * Only the first button matching the feature's key takes its enabled flag as its selected
	 * state.
	 */
	public void syncFeatureState(Features.FeatureBase feature) {
		if (feature != null) {
			for (int jj = 0; jj < bottomBar.getChildCount(); jj++) {
				HorizontalScrollView scrollView=(HorizontalScrollView) bottomBar.getChildAt(jj);
				LinearLayout content=(LinearLayout) scrollView.getChildAt(0);
				for(int ii=0; ii<content.getChildCount(); ii++) {
					View child =  content.getChildAt(ii);
					FeatureStore.FeatureItem item = (FeatureStore.FeatureItem) child.getTag();
					String key = item.key;
					if (feature.getKey().equals(key)) {
						BeautyBottomItem f = (BeautyBottomItem) child;
						f.setSelected(feature.getEnable());
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Each button whose key has a feature in style takes that feature's enabled flag as its
	 * selected state. Buttons with no such feature are left untouched.
	 */
	public void syncStyle(final Style style) {
		if (style != null) {
			for (int jj = 0; jj < bottomBar.getChildCount(); jj++) {
				HorizontalScrollView scrollView=(HorizontalScrollView) bottomBar.getChildAt(jj);
				LinearLayout content=(LinearLayout) scrollView.getChildAt(0);
				
				for(int ii=0; ii<content.getChildCount(); ii++) {
					View child =  content.getChildAt(ii);
					FeatureStore.FeatureItem item = (FeatureStore.FeatureItem) child.getTag();
					Features.FeatureBase feature = style.getFeature(item.key);
					if (feature != null) {
						BeautyBottomItem f = (BeautyBottomItem) child;
						f.setSelected(feature.getEnable());
					}
				}
			}
		}
	}
	
	/**
	 * Every button is unchecked. This resets the checked state, not the selected state that the
	 * sync methods set.
	 */
	public void clearSelection() {
		for (int jj = 0; jj < bottomBar.getChildCount(); jj++) {
			HorizontalScrollView scrollView=(HorizontalScrollView) bottomBar.getChildAt(jj);
			LinearLayout content=(LinearLayout) scrollView.getChildAt(0);
			for(int ii=0; ii<content.getChildCount(); ii++) {
				((BeautyBottomItem) content.getChildAt(ii)).setChecked(false);
			}
		}
		selectedKey = "";
		hasPendingSelection = false;
	}

	/**
	 * Works like syncStyle but skips the feature that is the same object as except. The test is by
	 * identity, not by key.
	 */
	public void syncStyleExcept(Style style, Features.FeatureBase except) {
		if (style != null) {
			for (int jj = 0; jj < bottomBar.getChildCount(); jj++) {
				HorizontalScrollView scrollView=(HorizontalScrollView) bottomBar.getChildAt(jj);
				LinearLayout content=(LinearLayout) scrollView.getChildAt(0);
				for(int ii=0; ii<content.getChildCount(); ii++) {
					View child =  content.getChildAt(ii);
					FeatureStore.FeatureItem item = (FeatureStore.FeatureItem) child.getTag();
					Features.FeatureBase feature = style.getFeature(item.key);
					if (feature != null && feature != except) {
						BeautyBottomItem f = (BeautyBottomItem) child;
						f.setSelected(feature.getEnable());
					}
				}
			}
		}
	}

	public void setOnClickFeatureListener(OnClickFeatureListener l) {
		featureListener = l;
	}

	public void showBar() {
		showBarAnimated(true);
	}

	public void showBarAnimated(boolean animated) {
		barAnimation.show(animated);
	}
	public void hideBar() {
		hideBarAnimated(true);
	}
	
	public void hideBarAnimated(boolean animated) {
		barAnimation.hide(animated);
	}

	/**
	 * The bar counts as animating whenever its BarAnimation is not idle.
	 */
	public boolean isAnimating() {
		return !barAnimation.isIdle();
	}
	
	public void setShow(boolean isShow){
		barAnimation.setShow(isShow);
	}

	public boolean isBarShown() {
		return barAnimation.isShown();
	}

	public void setOnAnimationListener(BarAnimation.OnAnimationListener listener){
		barAnimation.setOnAnimationListener(listener);
	}
}

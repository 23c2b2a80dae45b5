/*
 * Builds a horizontally scrolling row of selectable items inside the bar's scroll view. The row
 * holds either one item per non-null style from the engine's style manager, or one item per entry
 * of a named makeup group, and the bar keeps item highlighting in step with the engine's makeup
 * store. showGroup picks the source by name and builds the row, giving each item a click listener
 * object made with this bar and the item's position. selectStyle and selectEntry receive a clicked
 * item and its index, tell the registered OnClickListener, update the engine, then repaint
 * selection across the row. refreshSelection reuses the row and DIY entry saved by loadGroupItems,
 * so it does nothing until a group row has been loaded; show and hide are delegated to a
 * BarAnimation.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.arcsoft.show.engine.StyleGroup;
import com.velbevik.show.R;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;

/**
 * Horizontally scrollable bar that lists either the flash styles or the
 * entries of one makeup group, and reports selections to its
 * {@link MakeupSelectBar.OnClickListener OnClickListener}.
 */ 
public class MakeupSelectBar extends RelativeLayout {
	private static final String TAG = MakeupSelectBar.class.getSimpleName();

	/**
	 * Group name that showGroup treats as the style row; any other name is looked up as a makeup
	 * group in the engine's makeup store.
	 */
	public final static String FLASH_TYPE = "Flash";

	public final static String FOUNDATION_TYPE = "Fundation";
	public final static String BLUSH_TYPE = "Blush";
	public final static String EYE_LINER_TYPE = "EyeLiner";
	public final static String EYE_SHADOW_TYPE = "EyeShadow";
	public final static String EYE_BROW_TYPE = "EyeBrow";
	public final static String IRIS_TYPE = "Iris";
	public final static String EYE_LASH_TYPE = "EyeLash";
	public final static String LIPSTICK_TYPE = "Lipstick";
	
	public final static String EYE_SHADOW_LOCK_ONE = "EyeShadow_lock_one";
	public final static String EYE_SHADOW_LOCK_TWO = "EyeShadow_lock_two";
	
	public final static int ITEM_TYPE_0 = 0;
	public final static int ITEM_TYPE_1 = 1;
	public final static int ITEM_TYPE_2 = 2;
	public final static int ITEM_TYPE_3 = 3;
	public final static int ITEM_TYPE_4 = 4;
	public final static int ITEM_TYPE_5 = 5;
	public final static int ITEM_TYPE_6 = 6;
	

	private LayoutInflater inflater;
	OnClickListener clickListener;
	OnMakeupFlashHideListener flashHideListener;
	private HorizontalScrollView scrollView;
	/**
	 * Last name passed to showGroup, including FLASH_TYPE; refreshSelection returns early while it
	 * is null or empty.
	 */
	private String currentGroupName;
	/**
	 * Holds the entry named "diy" from the last group row, whether or not it was selected; it is
	 * reset to null on each loadGroupItems, so it stays null when the group has no such entry.
	 */
	private MakeupGroup.Entry selectedEntry;
	/**
	 * Set only by loadGroupItems, so after the style row is shown it still points at the previous
	 * group row.
	 */
	private LinearLayout itemContainer;
	Context context;

	private BarAnimation animation = null;

	public MakeupSelectBar(Context context) {
		this(context, null);
	}

	public MakeupSelectBar(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public MakeupSelectBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		// Fetched once here; every flash, template and DIY item is inflated through it.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		animation = new BarAnimation(this, 1, false);
		this.context = context;
	}

	/**
	 * A public interface to listen to the click event for MakeupSelectBar.
	 */
	public interface OnClickListener {
		
		public void onReset();
		
		/**
		 * @param ref
		 *            The {@link Features.FeatureBase FeatureBase} need to be applied by
		 *            the selected item.
		 * @param index
		 *            The index of item and will also be applied.
		 * @param updateObject
		 *            Used to indicate whether or not it is a list.
		 */
		public void onFeatureSelected(Features.FeatureBase ref, int index, boolean updateObject);

		public void onStyleSelected(Style style);

		public void onGroupSelected(String groupName);
		
		/**
		 * Callback for a flash style entry.
		 */
		public void onEntrySelected(String flashGroupName, String entryUrl, int index, View item, LinearLayout container);
		
		
		/**
		 * callback for makeup group
		 */
		public void onGroupEntrySelected(String groupName, String entryUrl, int index, View item, MakeupGroup makeupGroup, LinearLayout container);
	}
	
	/**
	 * listen flash hidden event
	 *
	 */
	public interface OnMakeupFlashHideListener {
		public void onFlashHide();
	}

	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setOnMakeupFlashHideListener(OnMakeupFlashHideListener listener) {
		this.flashHideListener = listener;
	}

	/**
	 * Returns true only when loadGroupItems found a selected entry at a position other than 0; it
	 * is always false for the style row or when no scroll_view child exists. groupName must be
	 * non-null. Each call adds a fresh row to the scroll view, which accepts only one direct
	 * child, so any earlier row has to be removed first.
	 */
	public boolean showGroup(String groupName) {
		boolean substitute = false;
		currentGroupName = groupName;
		// The scroll view is looked up lazily on first use, so this must run after the bar's child
		// layout has been inflated.
		if (scrollView == null) {
			scrollView = (HorizontalScrollView) this.findViewById(R.id.scroll_view);
		}

		if (scrollView != null) {
			if (groupName.equals(MakeupSelectBar.FLASH_TYPE)) {
				addFlashItems();
				substitute = false;
			} else {
				substitute =loadGroupItems(groupName);
			}
		}
		return substitute;
	}
	
	public void show() {
		show(true);
	}

	public void show(boolean withAnimation) {
		animation.show(withAnimation);
	}

	public void hide() {
		hide(true);
	}

	public void hide(boolean withAnimation) {
		animation.hide(withAnimation);
	}

	/**
	 * Visibility is taken from the animation's own state, not from the view hierarchy.
	 */
	@Override
	public boolean isShown() {
		return animation.isShown();
	}

	public boolean isAnimating() {
		return !animation.isIdle();
	}
	
	/**
	 * Makeup group will reposition selected index according to current makeup store, in this function we update the layout
	 */
	public void refreshSelection(){
		if(currentGroupName == null || currentGroupName.length() == 0){
			return ;
		}
		if(selectedEntry == null){
			return;
		}
		if(itemContainer == null){
			return;
		}
		MakeupGroup mg = Engine.getInstance().getMakeupStore().b(currentGroupName);
		if(mg == null){
			return ;
		}
		
		
			// Selection goes to the last child by position alone; no tag or entry is checked.
			// Every other child is deselected, and in groups of type 1 its foreground sub-icon is
			// cleared.
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				if (i == (itemContainer.getChildCount() - 1)) {
					RelativeLayout template = (RelativeLayout) itemContainer.getChildAt(i);
					if (template != null) {
						template.setSelected(true);// last diy item
					}
				} else {
					RelativeLayout template = (RelativeLayout) itemContainer.getChildAt(i);
					if (template != null) {
						template.setSelected(false);
						ImageView imageView = (ImageView)template.findViewById(R.id.fg_image);
						if(imageView != null){
							if(mg.getType() == 1){
							imageView.setImageBitmap(null);
							}
						}
					}
				}
			}
		
		// Runs the same store a(group, entry) then style manager a() sequence that selectEntry
		// runs after a click, preceded here by store c() and applied to the saved DIY entry.
		Engine.getInstance().getMakeupStore().c();
		Engine.getInstance().getMakeupStore().a(currentGroupName, selectedEntry);
		Engine.getInstance().getStyleMgr().a();
	}
	
	/**
	 * add all flash styles items (one row in scroll view)
	 */
	private void addFlashItems() {
		// Only a missing resource is caught and logged; any other exception from the engine or the
		// views reaches the caller.
		try {
			StyleGroup styleGroup = Engine.getInstance().getStyleMgr().getStyleGroup();
			if (styleGroup == null)
				return;

			final LinearLayout container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			container.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			container.setLayoutParams(params);
			scrollView.addView(container);

			// The back control is re-wired every time the style row is built.
			View backflash = findViewById(R.id.iv_back_makeup_flash);
			backflash.setOnClickListener(new MakeupSelectClickListener(this));

			for (int index = 0; index < styleGroup.getStyleCount(); index++) {
				final Style style = styleGroup.a(index);
				if (style == null)
					continue;
				String groupName = style.getUrl();
				RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.makeup_flash_item, container, false);
				
				// Only the first item reveals its v_empty view.
				if(index == 0){
					View v =item.findViewById(R.id.v_empty);
					v.setVisibility(View.VISIBLE);
				}

				MakeUpInfo makeupInfo = style.getMakeup();
				final View layout_course = item.findViewById(R.id.layout_course);//教程布局
				if (null != makeupInfo) {
					final String title = makeupInfo.getName() ;
					final String shareurl = makeupInfo.getShareurl();
					// The tutorial area gets a click handler only when the style has a non-empty
					// share URL.
					if (shareurl != null && !shareurl.isEmpty()) {
						layout_course.setOnClickListener(new TutorialWebClickListener(this, shareurl, title));
					}
				}
				item.setTag(style);
				final ImageView img_lock = (ImageView) item.findViewById(R.id.style_lock_image);
				if(style.b()) {
					img_lock.setVisibility(View.VISIBLE);
				} else {
					img_lock.setVisibility(View.GONE);
				}
				// The position handed over is the container's child count before this item is
				// added, not the loop index. Because null styles are skipped without adding a
				// view, it matches the item's real child position: for styles [A, null, B], B gets
				// 1, not 2. selectStyle relies on this through container.getChildAt.
				item.setOnClickListener(new LockedFlashClickListener(this, groupName, container.getChildCount(), container));//点击闪光灯

				// Pre-selection mirrors selectStyle. When c() is true only the tutorial area is
				// shown; otherwise the selected box is shown, the model layout gets 2dp left and
				// bottom margins, and the item is marked selected.
				if (style.f()) {
					if (style.c()) {
						layout_course.setVisibility(View.VISIBLE);
					} else {
						View view_selected_box = item.findViewById(R.id.selected_box);
						view_selected_box.setVisibility(View.VISIBLE);
						View layout_model = item.findViewById(R.id.layout_model);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_model
								.getLayoutParams();
						layoutParams.setMargins(PxDpTransformer.dpToPx(context, 2), 0, 0,
								PxDpTransformer.dpToPx(context, 2));
						layout_model.setLayoutParams(layoutParams);
						item.setSelected(true);
					}
				}

				ImageView imageView = (ImageView) item.findViewById(R.id.image_makeup_flash);
				Bitmap bitmap = null;
				// Icons come from a drawable resource when h() is false, otherwise from a local
				// file. Decode failures, including Errors such as OutOfMemoryError, are only
				// logged, and a null bitmap leaves the layout's default image in place.
				if (!style.h()) {
					try {
						bitmap = BitmapFactory.decodeResource(this.getResources(), style.getIconResId());
					} catch (Exception e) {
						LogUtils.d(TAG, e.getMessage());
					} catch (Error e) {
						LogUtils.d(TAG, e.getMessage());
					}
					
				} else {
					try {
						
						bitmap = BitmapFactory.decodeFile(style.getIconLocalPath());
					} catch (Exception e) {
						LogUtils.d(TAG, e.getMessage());
					} catch (Error e) {
						LogUtils.d(TAG, e.getMessage());
					}
				}

				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				TextView textView = (TextView) item.findViewById(R.id.text_makeup_flash);

				textView.setText(style.getName());

				ImageView star = (ImageView) item.findViewById(R.id.item_star);
				if (style.g()) {
					star.setVisibility(View.VISIBLE);
				} else {
					star.setVisibility(View.GONE);
				}
				ImageView imageStatus = (ImageView) item.findViewById(R.id.iv_state_bg);

				if (style.c()) {
					imageStatus.setBackgroundResource(R.drawable.name_daily_bg);
				} else {
					imageStatus.setBackgroundResource(R.drawable.name_normal_bg);
				}
				
				container.addView(item);
			}
		} catch (Resources.NotFoundException e) {
			LogUtils.d(TAG, "Can't find necessary layout elements for MakeupSelectBar");
		}
	}

	/**
	 * Does nothing without a listener or without a Style tag. index must be the item's child
	 * position in container, since both the highlight and the loop below go through
	 * getChildAt(index).
	 */
	public void selectStyle(View item, int index, String groupName, LinearLayout container) {
		if (clickListener != null) {
			Style style = (Style) item.getTag();
			if (style == null)
				return;
			ImageView star = (ImageView) item.findViewById(R.id.item_star);
			star.setVisibility(View.GONE);
			
			
			final ImageView imgLock = (ImageView)item.findViewById(R.id.style_lock_image);
			if(style.b()) {
				imgLock.setVisibility(View.VISIBLE);
			} else {
				imgLock.setVisibility(View.GONE);
			}

			// The star flag is cleared before the listener and the engine see the style, and the
			// star icon is already hidden.
			style.setStar(false);
			// The listener is told first, then the style manager a(style) and the store a() are
			// called, so listener code runs before the engine state changes.
			clickListener.onStyleSelected(style);
			Engine.getInstance().getStyleMgr().a(style);
			Engine.getInstance().getMakeupStore().a();
			if (style.c()) {
				View clickView = container.getChildAt(index);
				View layout_course = clickView.findViewById(R.id.layout_course);
				layout_course.setVisibility(View.VISIBLE);
			} else {
				View view_selected_box = container.getChildAt(index).findViewById(R.id.selected_box);
				View layout_model = container.getChildAt(index).findViewById(R.id.layout_model);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_model.getLayoutParams();
				layoutParams.setMargins(PxDpTransformer.dpToPx(context, 2), 0, 0,
						PxDpTransformer.dpToPx(context, 2));
				layout_model.setLayoutParams(layoutParams);
				view_selected_box.setVisibility(View.VISIBLE);
			}

			// Deselected items lose the tutorial area and the selected box, and their bottom
			// margin drops to 0, while the chosen item keeps the 2dp bottom margin set above.
			for (int i = 0; i < container.getChildCount(); i++) {
				View layout_course = container.getChildAt(i).findViewById(R.id.layout_course);
				View view_selected_box = container.getChildAt(i).findViewById(R.id.selected_box);
				View layout_model = container.getChildAt(i).findViewById(R.id.layout_model);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_model.getLayoutParams();
				if (i == index) {
					container.getChildAt(i).setSelected(true);
				} else {
					container.getChildAt(i).setSelected(false);
					layout_course.setVisibility(View.GONE);
					view_selected_box.setVisibility(View.GONE);
					layoutParams.setMargins(PxDpTransformer.dpToPx(context, 2), 0, 0, 0);
					layout_model.setLayoutParams(layoutParams);
				}
			}
		}
	}
	
	/**
	 * Does nothing without a listener or without an Entry tag, so the untagged DIY item never
	 * passes this point. The listener gets the entry's feature and index, with updateObject true
	 * when the entry is a MakeupList.
	 */
	public void selectEntry(View item, int index, String groupName, LinearLayout container, MakeupGroup makeupGroup){
		if (clickListener != null) {
			MakeupGroup.Entry entry = (MakeupGroup.Entry) item.getTag();
			if (entry == null)
				return;
			clickListener.onFeatureSelected(entry.getFeature(), index, (entry instanceof MakeupGroup.MakeupList));
			// Engine order is store a(group, entry), then style manager a(), then store b(group,
			// entry).
			Engine.getInstance().getMakeupStore().a(groupName, entry);
			Engine.getInstance().getStyleMgr().a();
			Engine.getInstance().getMakeupStore().b(groupName, entry);

			ImageView img_lock = (ImageView)item.findViewById(R.id.lock_image);
			if(entry.c()) {
				img_lock.setVisibility(View.VISIBLE);
			} else {
				img_lock.setVisibility(View.GONE);
			}
			boolean needSetLogo = false;
			if(item instanceof FrameLayout){
				needSetLogo = true;
			}
			// Every child is cast to RelativeLayout, which holds for both item layouts inflated by
			// loadGroupItems.
			for (int i = 0; i < container.getChildCount(); i++) {
				RelativeLayout template = (RelativeLayout) container.getChildAt(i);
				if (template != null) {
					if (i == index) {
						template.setSelected(true);
						ImageView imageView = (ImageView)template.findViewById(R.id.fg_image);
						if(imageView != null){
							if(makeupGroup.getType() == 1){
							// Position 0 never gets a sub-icon, matching how loadGroupItems draws
							// the row.
							if(i != 0 ){
								
								Bitmap bitmap = null;
								try {
									bitmap = BitmapFactory.decodeResource(this.getResources(), entry.getSubIconId());
								} catch (Exception e) {
									LogUtils.d(TAG, e.getMessage());
								} catch (Error e) {
									LogUtils.d(TAG, e.getMessage());
								}
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}}
						}
					} else {
						template.setSelected(false);
						ImageView imageView = (ImageView)template.findViewById(R.id.fg_image);
						if(imageView != null){
							if(makeupGroup.getType() == 1){
							imageView.setImageBitmap(null);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when some entry with a() true sits at a position above 0. For example, entries
	 * 0 to 3 with a() true only at 2 return true; a() true only at 0 returns false.
	 */
	private boolean loadGroupItems(String groupName) {

		boolean substitute = false;
		try {
			MakeupGroup makeupGroup = Engine.getInstance().getMakeupStore().b(groupName);
			if (makeupGroup == null)
				return substitute;
			final LinearLayout container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			container.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			container.setLayoutParams(params);
			scrollView.addView(container);
			// The new row and a cleared DIY entry are saved before the loop, so refreshSelection
			// always works on this row.
			itemContainer = container;
			selectedEntry = null;
			for (int index = 0; index < makeupGroup.getCount(); index++) {
				final MakeupGroup.Entry entry = makeupGroup.c(index);
				if (entry == null)
					continue;
				
				
				String entryUrl = entry.getName();
				// Only an entry whose name is exactly "diy" gets the DIY layout. It has no tag and
				// a group-level click listener; if a group holds several such entries, the last
				// one becomes selectedEntry.
				if (entryUrl != null && entryUrl.equals("diy")) {
					RelativeLayout item = (RelativeLayout)inflater.inflate(R.layout.makeup_diy_item, container, false);
					item.setOnClickListener(new MakeupTypeClickListener(this, groupName));
					
					if (entry.a()) {
						item.setSelected(true);
						if(index != 0){
							substitute = true;
						}
					}
					container.addView(item);
					
					selectedEntry = entry;
				} else {
					RelativeLayout item = (RelativeLayout)inflater.inflate(R.layout.layout_template, container, false);
					ImageView imageView = (ImageView) item.findViewById(R.id.bg_image);
					Bitmap bitmap = null;
					// Both local entry kinds decode their icon from a file path, and every other
					// entry from a drawable resource. Failures are logged and leave the background
					// image unchanged.
					if(entry instanceof MakeupGroup.LocalMakeupList) {
						try {
							bitmap = BitmapFactory.decodeFile(((MakeupGroup.LocalMakeupList)entry).getmIconLocalPath());
						} catch (Exception e) {
							LogUtils.d(TAG, e.getMessage());
						} catch (Error e) {
							LogUtils.d(TAG, e.getMessage());
						}
					} else if(entry instanceof MakeupGroup.LocalMakeup) {
						try {
							bitmap = BitmapFactory.decodeFile(((MakeupGroup.LocalMakeup)entry).getmIconLocalPath());
						} catch (Exception e) {
							LogUtils.d(TAG, e.getMessage());
						} catch (Error e) {
							LogUtils.d(TAG, e.getMessage());
						}
					} else {
						try {
							bitmap = BitmapFactory.decodeResource(this.getResources(), entry.getIconId());
						} catch (Exception e) {
							LogUtils.d(TAG, e.getMessage());
						} catch (Error e) {
							LogUtils.d(TAG, e.getMessage());
						}
					}
					
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					
					// For groups of type 1 every entry but the first shows its current sub-item icon in the foreground
					if(index != 0){
					 
						if(makeupGroup.getType() == 1){
							ImageView imageView2 = (ImageView) item.findViewById(R.id.fg_image);
							// A current index of -1 clears the foreground icon; any other value
							// shows the decoded sub-icon.
							if(entry.getCurrentIndex() != -1){
								Bitmap subBitmap = null;
								try {
									subBitmap = BitmapFactory.decodeResource(this.getResources(), entry.getSubIconId());
								} catch (Exception e) {
									LogUtils.d(TAG, e.getMessage());
								} catch (Error e) {
									LogUtils.d(TAG, e.getMessage());
								}
								if (subBitmap != null) {
									imageView2.setImageBitmap(subBitmap);
								}} else {
									imageView2.setImageBitmap(null);
								}
							}

					}
					
					boolean c = entry.c();
					String entryUrl2 = entry.getUrl();
					final ImageView imgLock = (ImageView)item.findViewById(R.id.lock_image);
					if(c) {
						imgLock.setVisibility(View.VISIBLE);
					} else {
						imgLock.setVisibility(View.GONE);
					}

					item.setTag(entry);
					// The listener receives getUrl(), not the name used for the "diy" test, and
					// the loop index, which still counts skipped null entries.
					item.setOnClickListener(new MakeupGroupClickListener(this, entryUrl2, groupName, 
							index, makeupGroup, container));
					
					if (entry.a()) {
						item.setSelected(true);
						if(index != 0){
							substitute = true;
						}
					}

					container.addView(item);
				}
			}
		} catch (Resources.NotFoundException e) {
			LogUtils.d(TAG, "Can't find necessary layout elements for MakeupSelectBar");
		}
		return substitute;
	}
	
}

/*
 * Builds a landscape bottom bar with four panels (filter, mosaic, word and frame) and shows one of
 * them according to the mode passed to setMode. The filter and mosaic-type strips are filled once
 * from resource arrays. The word and frame strips are rebuilt on demand: a "more" button first,
 * then the recommended items from the lists given to the setRecommend methods, then the used
 * templates read through the content resolver. The stored recommend counts and applied ids tie
 * these steps together. Set the recommend data and applied ids before a refresh, and refresh
 * before setEditMode, because edit mode finds local items by their index after the recommended
 * ones.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.database.FrameTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.WordTemplateDBAdapter;
import com.velbevik.show.database.data.FrameTemplateInfo;
import com.velbevik.show.database.data.WordTemplateInfo;
import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.server.data.GetWordListInfo;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.BarAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LandscapeBottomBar extends RelativeLayout {

	private static final String TAG = LandscapeBottomBar.class.getSimpleName();

	/**
	 * Values for mode. The field starts at 0, which matches none of them, so until setMode is
	 * called trackSavePhoto logs nothing.
	 */
	public final static int MODE_FILTER = 1;
	public final static int MODE_WORD = 2;
	public final static int MODE_MOSAIC = 3;
	public final static int MODE_FRAME = 4;

	RelativeLayout rootView;

	private TextView titleView;

	private View filterContainer;
	private View wordContainer;
	private LinearLayout filterScroll;
	LinearLayout wordScroll;
	ImageView bottomBarControl;
	/**
	 * Written first by setMode, even when setMode returns early. Any value other than the four
	 * constants is stored but changes no visibility.
	 */
	int mode = 0;

	private BarAnimation barAnimation = null;
	BarAnimation mosaicTypeAnimation = null;
	BarAnimation wordAnimation = null;
	BarAnimation frameAnimation = null;

	private View mosaicContainer;
	private LinearLayout mosaicBottomLayout;

	LinearLayout mosaicTypeLayout;
	private HorizontalScrollView mosaicTypeScrollView;
	ImageView selectedMosaicIcon;
	private SeekBar mosaicSeekBar;

	private View frameContainer;
	LinearLayout frameScroll;

	Context context;

	OnClickFeatureListener featureListener;

	/**
	 * The id of the applied item for each feature, logged by trackSavePhoto. During a refresh, the
	 * word and frame ids are compared with each item's id to decide which item shows its selection
	 * box.
	 */
	int applyFilterId;
	int applyWordId;
	int applyFrameId;

	List<GetWordListInfo> recommendWordList;
	List<GetWordListInfo> recommendFrameList;
	/**
	 * Total item count over all recommended groups, with null item lists counted as zero. It
	 * matches how many views the refresh adds after the "more" button, so local items start at
	 * index count + 1.
	 */
	int recommendWordCount;
	int recommendFrameCount;
	Animation moveUpAnimation;
	Animation moveDownAnimation;
	boolean applyEnabled;
	/**
	 * Both setWordEditMode and setFrameEditMode write this, so it holds the value from whichever
	 * ran last.
	 */
	boolean editMode;

	/**
	 * Stored in featureListener through setOnClickFeatureListener.
	 */
	public interface OnClickFeatureListener {
		void onFilterSelected(int filterId); // 滤镜被选中

		void onWordSelected(int wordId, boolean isAsset); // 本地文字被选中

		void onAppliedWordRemoved(); // 当前文字被删除

		void onWordItemSelected(GetWordItemInfo info); // 推荐文字被选中

		void onMosaicTypeSelected(int mosaicType); // 马赛克类型被选中

		void onApplyFinished(); // 功能被应用，应关闭bar

		void onFrameSelected(int frameId, boolean isAsset); // 本地相框被选中

		void onMosaicSizeChanged(int size); // 马赛克尺寸

		void onFrameItemSelected(GetWordItemInfo info); // 推荐相框被选中

		void onMosaicReset(); // 取消

		void onMosaicPaintSelected(); // 涂抹

		void onTabSelected(); // 擦除

		boolean canEdit(); // 为了阻止编辑，
		
		void onClear(); // 确认

		void onAppliedFrameRemoved(); // 当前相框被删除
	}

	public LandscapeBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * inflate with a non-null root attaches the layout to this view and returns this view, so
	 * rootView is the bar itself. initViews must run after inflation because it looks up child
	 * ids.
	 */
	public LandscapeBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.barAnimation = new BarAnimation(this, 1, false);
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.landscape_bottom_bar, this);

		initViews();
	}

	public void setOnClickFeatureListener(OnClickFeatureListener listener) {
		this.featureListener = listener;
	}

	/**
	 * The cancel and ok listeners, like every listener built here, are handed this bar.
	 */
	private void initViews() {

		titleView = (TextView) rootView.findViewById(R.id.bottom_bar_title);

		// 取消按钮
		findViewById(R.id.bottom_bar_cancel).setOnClickListener(new MosaicResetClickListener(this));
		// 确认按钮
		findViewById(R.id.bottom_bar_ok).setOnClickListener(new LandscapeClearClickListener(this));

		initFilter();
		initMosaic();
		initWord();
		initFrame();
		initControl();
		initAnimations();
	}

	/**
	 * Only one branch can match because mode holds a single value. MODE_MOSAIC and unset modes log
	 * nothing, and the applied id is sent as a decimal string.
	 */
	final void trackSavePhoto() {
		// 打点
		if (mode == LandscapeBottomBar.MODE_FILTER)
			TrackUtils.logEvent(context, "landscape_savephoto_filter", applyFilterId + "", null, null, null, null);
		if (mode == LandscapeBottomBar.MODE_WORD)
			TrackUtils.logEvent(context, "landscape_savephoto_word", applyWordId + "", null, null, null, null);
		if (mode == LandscapeBottomBar.MODE_FRAME)
			TrackUtils.logEvent(context, "landscape_savephoto_frame", applyFrameId + "", null, null, null, null);
	}

	/**
	 * The three sizes are converted from dp to px once and handed to both animation listeners. The
	 * up and down moves are mirror images of the same 104 dp distance, each lasting 350 ms, and
	 * fillAfter keeps the view at the end position after the animation.
	 */
	private void initAnimations() {

		// 动画参数
		final int controlBarHeight = PxDpTransformer.dpToPx(context, 104f);
		final int marginTop = PxDpTransformer.dpToPx(context, 20f);
		final int marginRight = PxDpTransformer.dpToPx(context, 10f);

		// 上移动画定义
		moveUpAnimation = new TranslateAnimation(0F, 0F, 0F, -controlBarHeight);
		moveUpAnimation.setDuration(350L);
		moveUpAnimation.setFillAfter(true);
		moveUpAnimation.setAnimationListener(new HideBarAnimationListener(this, marginRight, marginTop, controlBarHeight));

		// 下移动画定义
		moveDownAnimation = new TranslateAnimation(0F, 0F, 0F, controlBarHeight);
		moveDownAnimation.setDuration(350L);
		moveDownAnimation.setFillAfter(true);
		moveDownAnimation.setAnimationListener(new ShowBarAnimationListener(this, controlBarHeight, marginRight, marginTop));
	}

	/**
	 * Exactly 12 items are built, so filter_name, ic_filter_thumb and filter_id must each hold at
	 * least 12 entries, or indexing throws. getIdentifier resolves a thumbnail by name and returns
	 * 0 if no drawable has that name. Each item's tag holds its filter id, and there is no "more"
	 * button, so indices start at 0.
	 */
	private void initFilter() {
		filterContainer = rootView.findViewById(R.id.filter_container);

		filterScroll = (LinearLayout) rootView.findViewById(R.id.filter_scroll);
		String[] irdIconArray = getResources().getStringArray(R.array.filter_name);
		String[] irdIconThumbArray = getResources().getStringArray(R.array.ic_filter_thumb);
		int[] filterIdArray = getResources().getIntArray(R.array.filter_id);
		for (int i = 0; i < 12; i++) {
			LandscapeBottomItem item = new LandscapeBottomItem(context);
			int icon = getResources().getIdentifier(irdIconThumbArray[i], "drawable", "com.velbevik.show");
			item.setImage(icon);
			item.setTag(filterIdArray[i]);
			item.setFeatureName(irdIconArray[i]);

			// 第一项初始为选中状态
			if (i == 0)
				item.showSelected();

			item.setOnClickListener(new LandscapeItemSelectListener(this, item));
			filterScroll.addView(item);
		}
	}

	/**
	 * The paint and clear tabs and the seek bar start in the same state that resetMosaic restores:
	 * paint selected, progress 5.
	 */
	private void initMosaic() {

		mosaicContainer = rootView.findViewById(R.id.mosaic_container);
		mosaicBottomLayout = (LinearLayout) rootView.findViewById(R.id.mosaic_bottom_layout);

		// 初始预定义马赛克
		initMosaicTypes();
		// 马赛克尺寸
		mosaicSeekBar = (SeekBar) rootView.findViewById(R.id.mosaic_seekbar);
		// 马赛克尺寸进度初始为5
		mosaicSeekBar.setProgress(5);
		mosaicSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

		// 启用状态初始：涂抹
		TextView mosaicPaint = (TextView) rootView.findViewById(R.id.mosaic_paint);
		TextView mosaicClear = (TextView) rootView.findViewById(R.id.mosaic_clear);

		mosaicPaint.setSelected(true);
		mosaicClear.setSelected(false);

		mosaicPaint.setOnClickListener(new MosaicModeClickListener(this, mosaicPaint, mosaicClear));
		mosaicClear.setOnClickListener(new TabClickListener(this, mosaicClear, mosaicPaint));

	}

	/**
	 * Each item's tag is its index in ic_mosaic, and the loop runs over that array's length, so
	 * ic_mosaic_small must be at least as long. The small icon is resolved here and passed to the
	 * item's listener. mosaicTypeAnimation drives only the type scroll view, not the whole bar.
	 */
	private void initMosaicTypes() {
		mosaicTypeScrollView = (HorizontalScrollView) rootView.findViewById(R.id.mosaic_type);
		mosaicTypeLayout = (LinearLayout) rootView.findViewById(R.id.mosaic_type_scroll);
		selectedMosaicIcon = (ImageView) rootView.findViewById(R.id.selected_mosaic_icon);

		mosaicTypeAnimation = new BarAnimation(mosaicTypeScrollView, 1, false);

		String[] mosaicArray = getResources().getStringArray(R.array.ic_mosaic);
		String[] mosaicArray_small = getResources().getStringArray(R.array.ic_mosaic_small);

		// 选择按钮
		selectedMosaicIcon.setOnClickListener(new ToggleClickListener(this));

		for (int i = 0; i < mosaicArray.length; i++) {
			MosaicTypeItem item = new MosaicTypeItem(context);
			int icon = getResources().getIdentifier(mosaicArray[i], "drawable", "com.velbevik.show");
			item.setMosaicIcon(icon);
			item.setTag(i);

			// 第一项初始为选中状态
			if (i == 0)
				item.showSelected();

			int selectedIcon_small = getResources().getIdentifier(mosaicArray_small[i], "drawable", "com.velbevik.show");
			item.setOnClickListener(new MosaicTypeClickListener(this, item, selectedIcon_small));
			mosaicTypeLayout.addView(item);
		}

	}

	/**
	 * wordAnimation wraps wordContainer. The "more" button added here sits at index 0, and later
	 * refreshes add it again first.
	 */
	private void initWord() {
		wordContainer = rootView.findViewById(R.id.word_container);

		wordScroll = (LinearLayout) rootView.findViewById(R.id.word_scroll);

		wordAnimation = new BarAnimation(wordContainer, 1, true);

		// 添加更多按钮
		addMoreWordButton();
	}

	/**
	 * findViewById on this is the same lookup as rootView.findViewById, because rootView is this
	 * view.
	 */
	private void initFrame() {
		frameContainer = findViewById(R.id.frame_container);
		frameScroll = (LinearLayout) findViewById(R.id.frame_scroll);
		frameAnimation = new BarAnimation(frameContainer, 1, true);

		// 添加更多按钮
		addMoreFrameButton();
	}

	private void initControl() {
		bottomBarControl = (ImageView) rootView.findViewById(R.id.bottom_bar_control);
		bottomBarControl.setOnClickListener(new MenuToggleClickListener(this));
	}

	/**
	 * Only stores the list and recounts its items; the views change only on the next
	 * refreshRecommendWords. Example: groups with 3 items, a null item list, and 2 items give a
	 * count of 5. A null list gives 0.
	 */
	public void setRecommendWordTemplateData(List<GetWordListInfo> list) {
		recommendWordCount = 0;
		recommendWordList = list;

		if (recommendWordList != null) {
			for (int i = 0; i < recommendWordList.size(); i++) {
				List<GetWordItemInfo> wordItems = recommendWordList.get(i).getItems();
				if (wordItems != null)
					recommendWordCount += wordItems.size();
			}
		}

	}

	/**
	 * 相框模板推荐数据设置
	 */
	public void setRecommendFrameTemplateData(List<GetWordListInfo> list) {
		// Works like setRecommendWordTemplateData, for frames, and feeds refreshRecommendFrames
		// and setFrameEditMode.
		recommendFrameCount = 0;
		recommendFrameList = list;

		if (recommendFrameList != null) {
			for (int i = 0; i < recommendFrameList.size(); i++) {
				List<GetWordItemInfo> frameItems = recommendFrameList.get(i).getItems();
				if (frameItems != null)
					recommendFrameCount += frameItems.size();
			}
		}
	}

	/**
	 * The button goes at the end of wordScroll, so it lands at index 0 only when the strip is
	 * empty, as it is after initWord and after removeAllViews.
	 */
	private void addMoreWordButton() {
		LandscapeBottomItem item = new LandscapeBottomItem(context);
		item.setImage(R.drawable.btn_more_word);
		item.setOnClickListener(new WordTemplateOpenListener(this));
		wordScroll.addView(item);
	}

	/**
	 * 新建添加更多按钮（相框）
	 */
	private void addMoreFrameButton() {
		LandscapeFrameItem item = new LandscapeFrameItem(context);
		item.setImage(R.drawable.btn_more_border);
		item.setOnClickListener(new FrameTemplateOpenListener(this));
		frameScroll.addView(item);
	}

	/**
	 * Applies the same flag to both strips. The stored editMode ends up as the value that
	 * setFrameEditMode writes.
	 */
	public void setEditMode(boolean isEditMode) {
		setWordEditMode(isEditMode);
		setFrameEditMode(isEditMode);
	}

	final void setWordEditMode(boolean isEditMode) {
		if (wordScroll != null) {
			// Skips the "more" button at index 0 and the recommended items. With a count of 5,
			// children 1 to 5 are recommended and the loop starts at 6. If the count has changed
			// since the last refresh, the loop starts at the wrong child.
			for (int i = recommendWordCount + 1; i < wordScroll.getChildCount(); i++) {
				LandscapeBottomItem item = (LandscapeBottomItem) wordScroll.getChildAt(i);
				item.setEditMode(isEditMode);
			}
			editMode = isEditMode;
		}
	}

	final void setFrameEditMode(boolean isEditMode) {
		if (frameScroll != null) {
			// Same offset rule as the word strip, using recommendFrameCount.
			for (int i = recommendFrameCount + 1; i < frameScroll.getChildCount(); i++) {
				LandscapeFrameItem item = (LandscapeFrameItem) frameScroll.getChildAt(i);
				item.setEditMode(isEditMode);
			}
			editMode = isEditMode;
		}
	}

	public boolean getIsEditMode() {
		return editMode;
	}

	/**
	 * 刷新相框
	 */
	public void refreshRecommendFrames() {
		frameScroll.removeAllViews();
		addMoreFrameButton();

		if (recommendFrameList != null) {
			for (int i = 0; i < recommendFrameList.size(); i++) {
				List<GetWordItemInfo> frameItems = recommendFrameList.get(i).getItems();
				for (int j = 0; frameItems != null && j < frameItems.size(); j++) {
					final GetWordItemInfo item = frameItems.get(j);
					LandscapeFrameItem frameItem = new LandscapeFrameItem(context);
					final int frameId = item.getId();

					loadIcon(item.getIconurl(), frameItem.getFeatureImageVIew());
					frameItem.showPromotion();
					frameItem.setOnClickListener(new LandscapeFrameClickListener(this, frameId, frameItem, item));

					if (frameId == applyFrameId) {
						frameItem.showSelected();
					}
					frameScroll.addView(frameItem);
				}

			}
		}

		refreshLocalFrames();
	}

	/**
	 * 刷新本地相框
	 */
	public void refreshLocalFrames() {
		// Every row of the used-frame query becomes a removable item that supports long-click.
		// Asset icons are read synchronously from localDir + "icon.jpg"; other icons load on a
		// background thread. Any exception ends the loop, keeps the items added so far, and only
		// logs the message. The finally block closes the cursor in every case.
		Cursor frameCursor = MKDataHelper.queryUsedFrameTemplates(context.getContentResolver());

		if (frameCursor != null) {
			try {
				while (frameCursor.moveToNext()) {
					final FrameTemplateInfo frameInfo = FrameTemplateDBAdapter.fromCursor(frameCursor);
					final int frameId = frameInfo.getId();
					final boolean isAsset = frameInfo.isAsset();

					if (frameInfo != null) {
						LandscapeFrameItem frameItem = new LandscapeFrameItem(context);
						if (isAsset) {

							LruCache<String, Bitmap> assetsCache = new LruCache<String, Bitmap>(20);
							Bitmap bitmap = assetsCache.get(frameInfo.getLocalDir() + "icon.jpg");

							if (bitmap == null) {
								// 缓存中没有时从Assets文件夹读取
								try {
									InputStream is = context.getAssets().open(frameInfo.getLocalDir() + "icon.jpg");
									try {
										bitmap = BitmapFactory.decodeStream(is);
									} finally {
										is.close();
									}
								} catch (IOException e) {

								}
							}

							frameItem.setIamgeBitmap(bitmap);

						} else {
							loadIcon(frameInfo.getIconUrl(), frameItem.getFeatureImageVIew());
						}
						// The listener is told whether the frame came from assets, so it can tell
						// the two kinds of local frame apart.
						frameItem.setOnClickListener(new LandscapeFrameFlagClickListener(this, frameId, frameItem, isAsset));

						frameItem.getRemoveView().setOnClickListener(new LandscapeFrameRemoveListener(this, frameItem, frameId));
						frameItem.setOnLongClickListener(new FrameEditLongClickListener(this));

						if (frameId == applyFrameId) {
							frameItem.showSelected();
						}
						frameScroll.addView(frameItem);
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				frameCursor.close();
			}
		}
	}

	/**
	 * 刷新推荐词语
	 */
	public void refreshRecommendWords() {
		wordScroll.removeAllViews();
		addMoreWordButton();

		if (recommendWordList != null) {
			for (int i = 0; i < recommendWordList.size(); i++) {
				List<GetWordItemInfo> wordItems = recommendWordList.get(i).getItems();
				for (int j = 0; wordItems != null && j < wordItems.size(); j++) {
					final GetWordItemInfo item = wordItems.get(j);
					LandscapeBottomItem wordItem = new LandscapeBottomItem(context);
					final int wordId = item.getId();

					loadIcon(item.getIconurl(), wordItem.getFeatureImageVIew());
					wordItem.showPromotion();
					wordItem.setOnClickListener(new LandscapeWordClickListener(this, wordId, wordItem, item));

					if (wordId == applyWordId) {
						wordItem.showSelected();
					}
					wordScroll.addView(wordItem);
				}
			}
		}

		refreshLocalWords();
	}

	/**
	 * 刷新本地词语
	 */
	public void refreshLocalWords() {
		Cursor wordCursor = MKDataHelper.queryUsedWordTemplates(context.getContentResolver());

		if (wordCursor != null) {
			try {
				while (wordCursor.moveToNext()) {
					final WordTemplateInfo wordInfo = WordTemplateDBAdapter.fromCursor(wordCursor);
					final int wordId = wordInfo.getId();
					final boolean isAsset = wordInfo.isAsset();
					if (wordInfo != null) {
						LandscapeBottomItem wordItem = new LandscapeBottomItem(context);
						if (isAsset) {

							LruCache<String, Bitmap> assetsCache = new LruCache<String, Bitmap>(20);
							Bitmap bitmap = assetsCache.get(wordInfo.getLocalDir() + "icon.png");

							if (bitmap == null) {
								// 缓存中没有时从Assets文件夹读取
								try {
									InputStream is = context.getAssets().open(wordInfo.getLocalDir() + "icon.png");
									try {
										bitmap = BitmapFactory.decodeStream(is);
									} finally {
										is.close();
									}
								} catch (IOException e) {
								}
							}

							wordItem.setIamgeBitmap(bitmap);

						} else {
							loadIcon(wordInfo.getIconUrl(), wordItem.getFeatureImageVIew());
						}

						wordItem.setOnClickListener(new LandscapeWordFlagClickListener(this, wordId, wordItem, isAsset));
						wordItem.getRemoveView().setOnClickListener(new LandscapeWordRemoveListener(this, wordItem, wordId));

						wordItem.setOnLongClickListener(new WordEditLongClickListener(this));

						if (wordId == applyWordId) {
							wordItem.showSelected();
						}
						wordScroll.addView(wordItem);
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				wordCursor.close();
			}
		}
	}

	/**
	 * The value takes effect only on the next refresh; items already built keep their selection
	 * box.
	 */
	public void setApplyWordId(int id) {
		this.applyWordId = id;
	}

	public int getApplyWordId() {
		return applyWordId;
	}

	public void setApplyFrameId(int id) {
		this.applyFrameId = id;
	}

	public int getApplyFrameId() {
		return applyFrameId;
	}

	public boolean isApplyEnabled() {
		return applyEnabled;
	}

	/**
	 * Restores the paint and clear tabs and the seek bar to their initial state. The selected
	 * mosaic type is not changed.
	 */
	public void resetMosaic() {
		// 启用状态初始：涂抹
		TextView mosaicPaint = (TextView) rootView.findViewById(R.id.mosaic_paint);
		TextView mosaicClear = (TextView) rootView.findViewById(R.id.mosaic_clear);

		mosaicPaint.setSelected(true);
		mosaicClear.setSelected(false);
		mosaicSeekBar.setProgress(5);
	}

	/**
	 * Puts the floating control above bottom_feature, aligned right, with a right margin of 10 dp
	 * and a bottom margin of 20 + 104 = 124 dp. The same three sizes are used by the animations.
	 * It starts from a copy of the current layout params, so other parameters are kept.
	 */
	private void updateControlLayout() {
		// 浮动按钮布局
		int controlBarHeight = PxDpTransformer.dpToPx(context, 104f);
		int marginTop = PxDpTransformer.dpToPx(context, 20f);
		int marginRight = PxDpTransformer.dpToPx(context, 10f);

		LayoutParams llp = new LayoutParams(bottomBarControl.getLayoutParams());
		llp.addRule(RelativeLayout.ABOVE, R.id.bottom_feature);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.setMargins(0, 0, marginRight, marginTop + controlBarHeight);
		bottomBarControl.setLayoutParams(llp);
		bottomBarControl.setImageResource(R.drawable.btn_hide_bar);

		bottomBarControl.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts at 1 to skip the "more" button, then clears both recommended and local items.
	 */
	public void clearWordSelection() {
		for (int i = 1; i < wordScroll.getChildCount(); i++) {
			LandscapeBottomItem item = (LandscapeBottomItem) wordScroll.getChildAt(i);
			item.hideSelected();
		}
	}

	/**
	 * Starts at 0 because the filter strip has no "more" button.
	 */
	final void clearFilterSelection() {
		for (int i = 0; i < this.filterScroll.getChildCount(); i++) {
			LandscapeBottomItem item = (LandscapeBottomItem) filterScroll.getChildAt(i);
			item.hideSelected();
		}
	}

	/**
	 * Mosaic-type items are all type views, so every child is cleared.
	 */
	final void clearMosaicTypeSelection() {
		for (int i = 0; i < mosaicTypeLayout.getChildCount(); i++) {
			MosaicTypeItem item = (MosaicTypeItem) mosaicTypeLayout.getChildAt(i);
			item.hideSelected();
		}
	}

	/**
	 * Index 0 is the "more" button, as in clearWordSelection.
	 */
	final void clearFrameSelection() {
		for (int i = 1; i < frameScroll.getChildCount(); i++) {
			LandscapeFrameItem item = (LandscapeFrameItem) frameScroll.getChildAt(i);
			item.hideSelected();
		}
	}

	/**
	 * A null or empty title hides the view instead of showing blank text.
	 */
	public void setTitle(String title) {
		if (title != null && !title.isEmpty()) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each branch shows one panel and hides the rest. Word and frame mode also run their
	 * BarAnimation and place the floating control. Filter and mosaic mode hide the control, and
	 * mosaic mode also shows the type side bar with animation.
	 */
	public void setMode(int mode) {
		this.mode = mode;

		// These views are assigned in the constructor, so this return only matters if the layout
		// lacks one of the ids.
		if (filterContainer == null || wordContainer == null || filterScroll == null || wordScroll == null) {
			return;
		}

		if (mode == MODE_FILTER) {
			filterContainer.setVisibility(View.VISIBLE);
			filterScroll.setVisibility(View.VISIBLE);

			mosaicContainer.setVisibility(View.GONE);

			mosaicBottomLayout.setVisibility(View.GONE);

			// 滤镜模式下隐藏浮动按键
			bottomBarControl.setVisibility(View.GONE);
			wordContainer.setVisibility(View.GONE);
			wordScroll.setVisibility(View.GONE);
			frameContainer.setVisibility(View.GONE);
			frameScroll.setVisibility(View.GONE);
		} else if (mode == MODE_WORD) {
			wordAnimation.show();
			updateControlLayout();

			wordContainer.setVisibility(View.VISIBLE);
			wordScroll.setVisibility(View.VISIBLE);

			filterContainer.setVisibility(View.GONE);
			filterScroll.setVisibility(View.GONE);

			mosaicContainer.setVisibility(View.GONE);

			mosaicBottomLayout.setVisibility(View.GONE);

			frameContainer.setVisibility(View.GONE);
			frameScroll.setVisibility(View.GONE);
		} else if (mode == MODE_MOSAIC) {

			filterContainer.setVisibility(View.GONE);
			filterScroll.setVisibility(View.GONE);

			mosaicContainer.setVisibility(View.VISIBLE);

			mosaicBottomLayout.setVisibility(View.VISIBLE);

			bottomBarControl.setVisibility(View.GONE);

			wordContainer.setVisibility(View.GONE);
			wordScroll.setVisibility(View.GONE);

			showMosaicBar();

			frameContainer.setVisibility(View.GONE);
			frameScroll.setVisibility(View.GONE);
		} else if (mode == MODE_FRAME) {
			frameAnimation.show();
			updateControlLayout();

			filterContainer.setVisibility(View.GONE);
			filterScroll.setVisibility(View.GONE);
			mosaicContainer.setVisibility(View.GONE);

			mosaicBottomLayout.setVisibility(View.GONE);

			wordContainer.setVisibility(View.GONE);
			wordScroll.setVisibility(View.GONE);
			frameContainer.setVisibility(View.VISIBLE);
			frameScroll.setVisibility(View.VISIBLE);
		}

	}

	// 展示马赛克色彩选择侧边栏
	public void showMosaicBar() {
		this.mosaicTypeAnimation.show(true);

	}

	// 隐藏马赛克色彩选择侧边栏
	public void hideMosaicBar() {
		this.mosaicTypeAnimation.hide(true);
	}

	public void showBar() {
		startShowAnimation(true);
	}

	public void startShowAnimation(boolean animated) {
		barAnimation.show(animated);
	}

	public void hideBar() {
		startHideAnimation(true);
	}

	public void startHideAnimation(boolean animated) {
		barAnimation.hide(animated);
	}

	/**
	 * True while barAnimation is not idle, which is the opposite of BarAnimation.isIdle.
	 */
	public boolean isBarAnimating() {
		return !barAnimation.isIdle();
	}

	public boolean isBarShown() {
		return barAnimation.isShown();
	}

	public void setShow(boolean isShow) {
		barAnimation.setShow(isShow);
	}

	/**
	 * Only the whole-bar animation gets this listener; the word, frame and mosaic-type animations
	 * do not.
	 */
	public void setOnAnimationListener(BarAnimation.OnAnimationListener animationListener) {

		// 外部动画事件代理
		barAnimation.setOnAnimationListener(animationListener);
	}

	/**
	 * Created when the bar is constructed and bound to the main looper, so work posted through it
	 * runs on the UI thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	// 异步加载图标
	private void loadIcon(String url, ImageView imageView) {
		// Starts a new thread for each icon, with no limit, and passes this bar, the url and the
		// target view.
		new ImageDownloadThread(this, url, imageView).start();
	}

}

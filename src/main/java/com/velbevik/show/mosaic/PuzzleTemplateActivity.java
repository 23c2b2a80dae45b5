/*
 * Lets the user browse puzzle templates in four categories, download them and send the chosen one
 * back to the calling activity. On start it asks the server for a template version. It then either
 * reuses a JSON list cached on disk or fetches a fresh list, and reorders each category so
 * downloaded templates come last. A grid adapter shows one category's items, and a ViewPager popup
 * of fragments shows large previews of the same item list. Each item object keeps its grid and
 * preview view holders, so download progress and image callbacks update whichever views currently
 * show that item.
 */
package com.velbevik.show.mosaic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.server.data.GetTemplatesInfo;
import com.velbevik.show.server.data.GetTemplatesParam;
import com.velbevik.show.server.data.GetTemplatesRes;
import com.velbevik.show.server.data.TemplateVersionParam;
import com.velbevik.show.server.data.TemplateVersionRes;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DateUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PuzzleTemplateActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RPCClient.OnRequestListener,
		GetTemplateItemInfo.TemplatePicListener {

	private static final String TAG = PuzzleTemplateActivity.class
			.getSimpleName();

	/**
	 * Tab indices, matched against the "template_type" extra in initTabs and used as indexes into
	 * templateIds.
	 */
	private static final int TAB_SIMPLE = 0; // 简洁

	private static final int TAB_CARTOON = 1; // 动漫

	private static final int TAB_MAGAZINE = 2; // 杂志

	private static final int TAB_PERSONALITY = 3; // 个性

	private GridView gridView;

	private TemplateGridAdapter gridAdapter;

	RelativeLayout puzzleTemplateLayout;

	ViewPager viewPager;

	private TemplatePagerAdapter pagerAdapter;

	private ImageView leftArrow;

	private ImageView rightArrow;

	View popView;

	private RemoteImageCache imageCache;

	/**
	 * Pixel size of every large preview image, computed once in onCreate and applied by each
	 * preview fragment.
	 */
	private int previewWidth;
	private int previewHeight;

	private SharedPreferences preferences;

	/**
	 * Category list taken from the server reply or the cached JSON file. Each entry's id is
	 * matched against templateIds, and organizeTemplates reorders its item list in place.
	 */
	List<GetTemplatesInfo> templates;

	private final int defaultType = 0;

	// 初始版本默认打开的类型:0-简洁， 1-动漫， 2-杂志， 3-个性
	int templateType;

	/**
	 * Number put in place of the "#num#" placeholder in thumbnail and preview URLs. It comes from
	 * the "template_num" extra, and the grid adapter receives it as its thumbNum.
	 */
	int templateNum = 0;

	int templateId;

	RelativeLayout progressLayout;

	/**
	 * Maps tab index to category id, so index 0 gives 101 and index 3 gives 104. The same id picks
	 * the category's items in setTemplatesData and is handed to each TemplateDownloader.
	 */
	private int[] templateIds = { 101, 102, 103, 104 };

	private Handler handler = new PuzzleTemplateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The preview pages are not restored: they need this activity and its templates.
		super.onCreate(null);
		// A recreated instance sets result 513 and closes at once, so none of the views or
		// requests below are set up again.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
		} else {
			setContentView(R.layout.puzzle_template_activity);

			templateType = getIntent().getIntExtra("template_type", 0);
			templateId = getIntent().getIntExtra("template_id", 0);
			templateNum = getIntent().getIntExtra("template_num", 0);

			int screenWidth = PxDpTransformer.getScreenWidth(this);
			// The preview is 540/720 of the screen width, and its height is 4/3 of that width. A
			// 1080 px screen gives 810 x 1080 px. The float cast keeps the ratio fractional,
			// because integer division of 1080 by 720 would give 1.
			int width = (int) ((float) screenWidth / 720 * 540);
			previewWidth = width;
			previewHeight = (int) ((float) previewWidth / (float) 3 * 4);
			preferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			// initViews must run before getVer, which shows the progressLayout found there.
			initViews();
			getVer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Asks the image cache to trim memory whenever the screen leaves the foreground; the cache
		// object itself is kept for onResume use.
		if (imageCache != null)
			imageCache.trimMemory(0);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The cache is released before the base class tears the activity down; imageCache stays
		// null if no category was ever shown.
		if (imageCache != null)
			imageCache.release();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every close path, including the ones that set a result, gets the slide-out transition.
		super.finish();
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 296 is handled. Result 1 with a template id other than -1 returns that id
		// to the caller at once, and a missing id is ignored. Any other result falls through to
		// the else branch.
		switch (requestCode) {
		case 296:
			if (resultCode == 1) {
				if (data != null) {
					int templateId = data.getIntExtra("template_id", -1);
					if (templateId != -1) {
						boolean localTemplate = Common
								.isLocalTemplate(this, templateId);
						returnSelectedTemplate(templateId, localTemplate);
					}
				}
			} else {
				// Re-sorts each category by the current download records and redraws the grid so
				// button states match what is on disk.
				organizeTemplates();
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	private void getVer() {
		// The progress overlay appears before the request. The reply is handled in the 205 branch
		// of onRequestResult.
		progressLayout.setVisibility(View.VISIBLE);
		TemplateVersionParam verParam = new TemplateVersionParam(this);
		RPCClient.getInstance().getTemplateVersion(verParam,
				this);

	}

	/** 获取拼页模板列表 */
	private void getPuzzleTemplateList() {
		// The reply to this request is handled in the 204 branch of onRequestResult, which caches
		// the JSON and its version.
		GetTemplatesParam param = new GetTemplatesParam(this);
		param.setTypid(0);
		param.setIspromotion(2);
		RPCClient.getInstance().getTemplates(param,
				this);
	}

	/** 初始化View */
	private void initViews() {
		// The close and downloaded-list buttons each get a listener holding this activity.
		TextView cancel = ((TextView) findViewById(R.id.close));
		cancel.setOnClickListener(new PuzzleTemplateCancelListener(this));
		findViewById(R.id.download).setOnClickListener(
				new PuzzleTemplateOpenDownloadedListener(this));

		puzzleTemplateLayout = (RelativeLayout) findViewById(R.id.puzzle_template_layout);
		progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
		gridView = (GridView) findViewById(R.id.puzzle_template_gridview);

		// 初始化Tab的布局
		initTabs();
	}

	/** 初始化Tab的布局 */
	private void initTabs() {

		// All four tabs start in the unselected look except the simple tab, and every tab listener
		// is given all twelve views so it can restyle the whole strip.
		TextView simpleText = ((TextView) findViewById(R.id.simple_text));
		TextPaint simplePaint = simpleText.getPaint();
		ImageView simpleLine = (ImageView) findViewById(R.id.simple_line);
		RelativeLayout simpleLayout = (RelativeLayout) findViewById(R.id.simple);
		simpleText.setSelected(true);
		simplePaint.setFakeBoldText(true);
		simpleLine.setVisibility(View.VISIBLE);

		TextView cartoonText = ((TextView) findViewById(R.id.cartoon_text));
		TextPaint cartoonPaint = cartoonText.getPaint();
		ImageView cartoonLine = (ImageView) findViewById(R.id.cartoon_line);
		RelativeLayout cartoonLayout = (RelativeLayout) findViewById(R.id.cartoon);
		cartoonText.setSelected(false);
		cartoonPaint.setFakeBoldText(false);
		cartoonLine.setVisibility(View.GONE);

		TextView magazineText = ((TextView) findViewById(R.id.magazine_text));
		TextPaint magazinePaint = magazineText.getPaint();
		ImageView magazineLine = (ImageView) findViewById(R.id.magazine_line);
		RelativeLayout magazineLayout = (RelativeLayout) findViewById(R.id.magazine);
		magazineText.setSelected(false);
		magazinePaint.setFakeBoldText(false);
		magazineLine.setVisibility(View.GONE);

		TextView personalityText = ((TextView) findViewById(R.id.personality_text));
		TextPaint personalityPaint = personalityText.getPaint();
		ImageView personalityLine = (ImageView) findViewById(R.id.personality_line);
		RelativeLayout personalityLayout = (RelativeLayout) findViewById(R.id.personality);
		personalityText.setSelected(false);
		personalityPaint.setFakeBoldText(false);
		personalityLine.setVisibility(View.GONE);

		simpleLayout.setOnClickListener(new PuzzleTemplateTabOneListener(this,
				simpleText, cartoonText, magazineText, personalityText,
				simplePaint, cartoonPaint, magazinePaint, personalityPaint,
				simpleLine, cartoonLine, magazineLine, personalityLine));
		cartoonLayout.setOnClickListener(new PuzzleTemplateTabTwoListener(
				this, simpleText, cartoonText, magazineText, personalityText,
				simplePaint, cartoonPaint, magazinePaint, personalityPaint,
				simpleLine, cartoonLine, magazineLine, personalityLine));
		magazineLayout.setOnClickListener(new PuzzleTemplateTabThreeListener(
				this, simpleText, cartoonText, magazineText, personalityText,
				simplePaint, cartoonPaint, magazinePaint, personalityPaint,
				simpleLine, cartoonLine, magazineLine, personalityLine));
		personalityLayout
				.setOnClickListener(new PuzzleTemplateTabFourListener(this,
						simpleText, cartoonText, magazineText, personalityText,
						simplePaint, cartoonPaint, magazinePaint,
						personalityPaint, simpleLine, cartoonLine,
						magazineLine, personalityLine));

		// performClick runs the same listener a tap would, so the tab named by the "template_type"
		// extra starts selected. Values outside 0 to 3 match no case and leave the simple tab's
		// look with no click.
		switch (templateType) {
		case TAB_SIMPLE:
			simpleLayout.performClick();
			break;
		case TAB_CARTOON:
			cartoonLayout.performClick();
			break;
		case TAB_MAGAZINE:
			magazineLayout.performClick();
			break;
		case TAB_PERSONALITY:
			personalityLayout.performClick();
			break;
		}
	}

	/**
	 * 返回已选中的拼图模板
	 * 
	 * @param puzzleId
	 *            ： 当前选中的拼图模板id
	 * @param isLocal
	 *            ： 是否为本地模板
	 */
	private void returnSelectedTemplate(int puzzleId, boolean isLocal) {
		// Marks the template as used in the database, then returns result 1 carrying the id, the
		// current templateType as "last_clicked_id" and the local flag.
		MKDataHelper.setTemplateUsed(getContentResolver(), puzzleId, true);

		Intent intent = new Intent();
		intent.putExtra("template_id", puzzleId);
		intent.putExtra("last_clicked_id", templateType);
		intent.putExtra("is_local", isLocal);
		setResult(1, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. An open preview popup is removed and the screen stays;
		// otherwise the activity finishes. Then, if the progress overlay is visible, it is hidden
		// and finish is called as well, even right after the popup was removed.
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popView != null && popView.isShown()) {
				puzzleTemplateLayout.removeView(popView);
			} else {
				// 结束PuzzleTemplateActivity
				finish();
			}

			if (progressLayout.isShown()) {
				progressLayout.setVisibility(View.GONE);
				// 结束PuzzleTemplateActivity
				finish();
			}

			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	/**
	 * 展现大图
	 * 
	 * @param currentPage
	 *            ：点击的GridView中的那项
	 */
	void showPreviewAt(int currentPage) {
		// Positions outside the current item list are ignored. gridAdapter must already exist,
		// which setTemplatesData ensures.
		if (currentPage >= 0
				&& currentPage < gridAdapter.items.size()) {
			if (popView == null) {
				initPopView();
			}

			// Only the arrow at an end is hidden here; onPageSelected sets both arrows as the user
			// pages.
			if (currentPage == 0) {
				leftArrow.setVisibility(View.GONE);
			} else if (currentPage == gridAdapter.items.size() - 1) {
				rightArrow.setVisibility(View.GONE);
			}
			
			// notifyDataSetChanged comes before setCurrentItem so the pager rebuilds its pages
			// from the current category list, through POSITION_NONE, before jumping to the tapped
			// item.
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentPage);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			puzzleTemplateLayout.addView(popView, layoutParams);
		}
	}

	final void setTemplatesData(int templatesIndex) {

		// The cache and adapter are created on the first call and reused for every later tab
		// switch. The thumbnail number is fixed from templateNum at creation.
		if (imageCache == null)
			imageCache = new RemoteImageCache(this, 1,
					Common.SERVER_DIR, 50);

		if (gridAdapter == null) {
			gridAdapter = new TemplateGridAdapter(this, templateType);
			gridAdapter.setImageCache(imageCache);
			gridAdapter.setThumbNum(templateNum);
		}

		// The index must be valid for templates. The category whose id equals templateIds[index]
		// hands its list to the adapter by reference, so later in-place reorders by
		// organizeTemplates show up after a notify. If no category matches, the adapter keeps its
		// previous items.
		if (templates != null && templatesIndex >= 0
				&& templatesIndex < templates.size()) {

			for (int j = 0; j < templates.size(); j++) {
				if (templates.get(j).getId() == templateIds[templatesIndex]) {
					gridAdapter.setTemplateType(templatesIndex);
					gridAdapter.setItems(templates.get(j).getItems());
				}
			}

			gridView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The popup is inflated once and kept in popView. An offscreen limit of 1 keeps one page on
	 * each side of the current one alive.
	 */
	private void initPopView() {
		popView = View.inflate(getApplicationContext(),
				R.layout.puzzle_template_pop, null);

		viewPager = (ViewPager) popView
				.findViewById(R.id.puzzle_template_pop_pager);
		pagerAdapter = new TemplatePagerAdapter(getSupportFragmentManager());
		if (viewPager != null) {
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setOffscreenPageLimit(1);
		}

		popView.findViewById(R.id.puzzle_template_pop_cancle)
				.setOnClickListener(
						new PuzzleTemplateRemoveViewListener(
								this));
		leftArrow = (ImageView) popView
				.findViewById(R.id.puzzle_template_pop_left);
		leftArrow.setOnClickListener(new PuzzleTemplatePrevPageListener(
				this));

		rightArrow = (ImageView) popView
				.findViewById(R.id.puzzle_template_pop_right);
		rightArrow.setOnClickListener(new PuzzleTemplateNextPageListener(
				this));
	}

	/**
	 * Shows the spinner frame and rotates its image with a linear interpolator, so the spin runs
	 * at constant speed.
	 */
	private void startLoadingAnimation(ImageView imageView,
			FrameLayout loadAnimImgLayout) {
		loadAnimImgLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.rotateanimation);

		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		imageView.startAnimation(animation);
	}

	@SuppressLint("ValidFragment")
	public static class TemplatePreviewFragment extends Fragment {

		final PuzzleTemplateActivity activity;

		GetTemplateItemInfo templateItem;
		private String bigThumbUrl;
		private String thumbUrl;

		public TemplatePreviewFragment(PuzzleTemplateActivity activity, GetTemplateItemInfo templateItem) {
			this.activity = activity;
			this.templateItem = templateItem;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			ViewGroup rootView = (ViewGroup) inflater.inflate(
					R.layout.puzzle_template_pop_item, container, false);

			PreviewViewHolder holder = activity.new PreviewViewHolder();
			holder.image = (ImageView) rootView
					.findViewById(R.id.puzzle_template_pop_image);

			holder.failedLayout = (LinearLayout)rootView
					.findViewById(R.id.puzzle_template_pop_download_failed);
			holder.downloadButton = (Button) rootView
					.findViewById(R.id.puzzle_template_pop_download);
			
			
			holder.downloadingLayout = (RelativeLayout)rootView
					.findViewById(R.id.downloading_layout);
			holder.progressBar = (ProgressBar)rootView
					.findViewById(R.id.downloading_progress_bar);
			holder.progressText = (TextView)rootView
					.findViewById(R.id.downloading_progress);
			holder.cancelButton = (Button) rootView
					.findViewById(R.id.downloading_cancel);
			
			applyPreviewSize(holder.image);

			FrameLayout loadAnimImgLayout = (FrameLayout) rootView
					.findViewById(R.id.puzzle_template_pop_loading);
			ImageView loadAnimImg = (ImageView) rootView
					.findViewById(R.id.puzzle_loading_image);

			// Both URLs are resolved once per fragment instance and kept in fields for later view
			// recreations.
			if (bigThumbUrl == null) {
				bigThumbUrl = activity.replaceNumPlaceholder(
						templateItem.getBigthumburl(), activity.templateNum);
			}

			if (thumbUrl == null) {
				thumbUrl = activity.replaceNumPlaceholder(
						templateItem.getThumburl(), activity.templateNum);
			}

			// The big URL is set as the image tag, and onSuccess needs the pager view's tag to be
			// non-null before it paints a downloaded bitmap.
			holder.image.setTag(bigThumbUrl);
			loadPreviewImage(holder.image, bigThumbUrl, thumbUrl,
					loadAnimImgLayout, loadAnimImg);
			// Storing this page's views and holder on the item lets asynchronous image and
			// download callbacks reach the page later.
			templateItem.setPagerView(holder.image);

			templateItem.setLoadingImage(loadAnimImg);

			templateItem.setPuzzleTemplatePopLoading(loadAnimImgLayout);

			templateItem.setListener(activity);

			templateItem.setPreviewViewHolder(holder);

			if (holder.cancelButton != null) {
				holder.cancelButton.setOnClickListener(new PreviewCancelClickListener(this));
			}
			
			if (holder.downloadButton != null) {
				holder.downloadButton.setTag(holder);

				// Three button looks: an already downloaded template shows the "use" look, a
				// running download shows the loading overlay with progress reset to 0, and any
				// other case keeps the layout's default look.
				if (activity.isTemplateDownloaded(templateItem.getId())) {
					holder.downloadButton.setBackgroundResource(R.drawable.use_hair);
					holder.downloadButton.setText(R.string.use_puzzle);
					holder.downloadButton.setTextColor(getResources()
							.getColor(R.color.white));
				} else if (templateItem.isDownloading()) {
					activity.setPreviewLoading(holder, true);
				}

				holder.downloadButton.setOnClickListener(new ShineStartListener(this));
			}
			return rootView;
		}

		/**
		 * The int is used as a template id. The method checks whether it is local and hands it to
		 * returnSelectedTemplate, which finishes the activity.
		 */
		final void openTemplateAt(int templateItem) {
			
			boolean localTemplateState = Common.isLocalTemplate(activity, templateItem);
			activity.returnSelectedTemplate(templateItem,
					localTemplateState);
		}

		/**
		 * Hides any earlier failure notice, points the item at this page's holder so progress
		 * reaches this page, then starts the download.
		 */
		final void bindPreviewHolder(PreviewViewHolder holder, GetTemplateItemInfo item) {
			if (holder.failedLayout != null) {
				holder.failedLayout.setVisibility(View.INVISIBLE);
			}

			item.setPreviewViewHolder(holder);
			activity.downloadTemplate(item);
		}

		/**
		 * The image's layout params must be RelativeLayout params, or the cast throws.
		 */
		private void applyPreviewSize(ImageView imageView) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.width = activity.previewWidth;
			layoutParams.height = activity.previewHeight;
			imageView.setLayoutParams(layoutParams);
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		/**
		 * Tries, in order, a cached big image, then, on Wi-Fi, a fetched big image with the cached
		 * thumbnail as a stopgap, or else a fetched thumbnail. Anything that cannot be shown at
		 * once leaves the default drawable, and the listeners replace it later.
		 */
		private void loadPreviewImage(ImageView imageView, String bigUrl,
				String thumbUrl,
				final FrameLayout loadAnimImgLayout,
				final ImageView loadAnimImg) {

			if (null == imageView) {
				return;
			}

			if (activity.imageCache == null) {
				return;
			}

			if (bigUrl == null || bigUrl.length() == 0) {
				return;
			}

			// Cache entries are keyed by the MD5 of the URL bytes; an empty key stops loading.
			String id = MD5Utils.getMD5(bigUrl.getBytes());
			if (null == id || id.length() == 0) {
				return;
			}
			
			ImageInfo bigImgel = new ImageInfo();
			bigImgel.setId(id);
			bigImgel.setImageUrl(bigUrl);
			bigImgel.setFormat(Bitmap.CompressFormat.JPEG);
			bigImgel.setQuality(100);
			bigImgel.setSample(false);
			
			// 如果有该大图的缓存，则直接显示大图
			Bitmap bigBitmap = activity.imageCache
					.getBitmapFromCache(bigImgel.getId());
			// A cached big image is shown as the background straight away, and the spinner is
			// never started.
			if (bigBitmap != null) {
				imageView.setBackgroundDrawable(new BitmapDrawable(
						bigBitmap));
				return;
			} else {// 如果没有该大图的缓存，则开启loading小小人，并尝试获取小图的缓存，
				// 如果有小图的缓存，显示小图
				// 若果没有，显示默认图片
				
				activity.startLoadingAnimation(loadAnimImg, loadAnimImgLayout);

				if (thumbUrl == null || thumbUrl.length() == 0) {
					return;
				}

				String thumbid = MD5Utils.getMD5(thumbUrl.getBytes());
				if (null == thumbid || thumbid.length() == 0) {
					return;
				}

				
				ImageInfo thumbImgInfo = new ImageInfo();
				thumbImgInfo.setId(thumbid);
				thumbImgInfo.setImageUrl(thumbUrl);
				thumbImgInfo.setFormat(Bitmap.CompressFormat.JPEG);
				thumbImgInfo.setQuality(100);
				thumbImgInfo.setSample(false);

				// On Wi-Fi the full-size image is requested. loadBitmap may return null while it
				// fetches, in which case SeekListener handles the result later, and a cached
				// thumbnail is shown meanwhile as the foreground bitmap. Off Wi-Fi, only the
				// thumbnail is fetched, through ShineHideListener.
				if (CommonUtils.isWifiConnected(activity)) {

					bigImgel.setListener(new SeekListener(this,
							imageView, loadAnimImg, loadAnimImgLayout));

					Bitmap downloadBigBitmap = activity.imageCache
							.loadBitmap(bigImgel);
					if (downloadBigBitmap != null) {
						imageView.setBackgroundDrawable(new BitmapDrawable(
								downloadBigBitmap));
						return;
					} else {
						Bitmap thumpBitmap = activity.imageCache
								.getBitmapFromCache(thumbImgInfo
										.getId());
						if (thumpBitmap != null) {
							imageView.setImageBitmap(thumpBitmap);
							return;
						}
					}
				} else {
					thumbImgInfo.setListener(new ShineHideListener(this,
							imageView, loadAnimImg, loadAnimImgLayout));
					Bitmap downloadBitmap = activity.imageCache.loadBitmap(thumbImgInfo);
					if (downloadBitmap != null) {

						// 缓存存在： 1. 清除动画 2. 显示完成的图片
						loadAnimImg.clearAnimation();
						loadAnimImgLayout.setVisibility(View.GONE);
						imageView
								.setBackgroundDrawable(new BitmapDrawable(
										downloadBitmap));
						return;
					}
				}
			}
			// Reached when no bitmap was available at once; the default drawable stays until a
			// listener replaces it.
			imageView
					.setImageResource(R.drawable.puzzle_template_item_default);
		}
	}

	/**
	 * 展示拼图模板的适配器
	 */
	class TemplateGridAdapter extends BaseAdapter {
		final PuzzleTemplateActivity activity = PuzzleTemplateActivity.this;
		Context context;
		private LayoutInflater inflater;
		private List<GetTemplateItemInfo> items;
		private RemoteImageCache imageCache;

		private int thumbNum = 0;

		private int templateType;

		long lastId = 0;
		
		/**
		 * Position bound by the previous getView call, reset to -1 whenever a new item list is
		 * set.
		 */
		private int lastPosition = -1;
		
		/**
		 * Set when position 0 is bound again after another position, and pendingHolder holds that
		 * newest holder for item 0.
		 */
		private boolean holderPending = false;
		
		private ThumbViewHolder pendingHolder;

		public TemplateGridAdapter(Context context, int templateType) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.templateType = templateType;
		}

		public void setItems(List<GetTemplateItemInfo> items) {
			lastPosition = -1;
			this.items = items;
		}

		public void setTemplateType(int templateType) {
			this.templateType = templateType;
		}

		public void setImageCache(RemoteImageCache imageCache) {
			this.imageCache = imageCache;
		}

		public void setThumbNum(int thumbNum) {
			this.thumbNum = thumbNum;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles row views through the ThumbViewHolder kept in the view tag, then binds the
		 * item's image, badge and button state.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ThumbViewHolder gridHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.puzzle_template_item,
						null);

				gridHolder = new ThumbViewHolder();

				gridHolder.image = (ImageView) convertView
						.findViewById(R.id.template_image);
				gridHolder.downloadButton = (Button) convertView
						.findViewById(R.id.template_download);
				gridHolder.newIcon = (ImageView) convertView
						.findViewById(R.id.template_new);

				gridHolder.loadingLayout = (LinearLayout) convertView
						.findViewById(R.id.template_loading_layout);

				convertView.setTag(gridHolder);
			} else {
				gridHolder = (ThumbViewHolder) convertView.getTag();
			}

			final GetTemplateItemInfo item = items.get(position);
			if (item != null) {
				LogUtils.info(TAG, "Position: " + position + ", ChildCount: " + parent.getChildCount());
				// Position 0 can be bound more than once. The first binding is stored on item 0. A
				// later binding of 0 that follows a different position becomes pending, and a
				// repeat binding of 0 right after 0 clears the pending flag.
				if (position == 0) {
					if (item.getThumbViewHolder() == null) {
						item.setThumbViewHolder(gridHolder);
					} else {
						if (lastPosition != 0) {
							holderPending = true;
							pendingHolder = gridHolder;
						} else {
							holderPending = false;
						}
					}
				} else {
					// When a non-zero position is bound right after 0 with a holder pending, that
					// pending holder becomes item 0's holder before this row's holder is stored on
					// its own item.
					if (lastPosition == 0 && holderPending && pendingHolder != null) {
						if (items.size() > 0) {
							items.get(0).setThumbViewHolder(pendingHolder);
						}
					}
					item.setThumbViewHolder(gridHolder);
				}
				
				lastPosition = position;
				
				// 设置每一项中图片的缩略图url;
				gridHolder.loadingLayout.setTag(item.getThumburl());
				gridHolder.image.setTag(buildThumbUrl(item, thumbNum));
				gridHolder.image.setOnClickListener(new PuzzleTemplateDebouncedClickListener(this,position));
				
				loadThumbImage(gridHolder.image, item);

				// Shows the "new" badge only when DateUtils.isRecent accepts the item's publish
				// date.
				boolean isNew = DateUtils.isRecent(item.getPublishdate());
				gridHolder.newIcon.setVisibility(isNew ? View.VISIBLE : View.GONE);

				gridHolder.downloadButton.setTag(gridHolder);
				gridHolder.downloadButton
						.setOnClickListener(new PuzzleTemplateItemClickListener(this, item));

				// A downloaded template hides loading and shows the "use" look. A download in
				// progress shows loading with progress reset to 0. Any other case shows the
				// "download" look.
				if (isTemplateDownloaded(item.getId())) {
					hideThumbLoading(gridHolder, item);
					gridHolder.downloadButton.setBackgroundResource(R.drawable.use_hair);
					gridHolder.downloadButton.setText(R.string.use_puzzle);
					gridHolder.downloadButton.setTextColor(getResources().getColor(
							R.color.white));
				} else if (item.isDownloading()) {
					setThumbLoading(gridHolder, true);
				} else {
					hideThumbLoading(gridHolder, item);
					gridHolder.downloadButton.setBackgroundResource(R.drawable.download_hair);
					gridHolder.downloadButton.setText(R.string.download_puzzle);
					gridHolder.downloadButton.setTextColor(getResources().getColor(
							R.color.white));
				}

			}

			return convertView;
		}

		/**
		 * 打开指定id的模板
		 * 
		 * @param templateId
		 */
		final void openTemplateAt(int templateId) {
			boolean localTemplateState = Common.isLocalTemplate(PuzzleTemplateActivity.this,
					templateId);
			returnSelectedTemplate(templateId, localTemplateState);
		}

		/**
		 * Stores the tapped row's holder on the item so later progress reaches that row, then
		 * starts the download.
		 */
		final void bindThumbHolder(ThumbViewHolder holder,
				GetTemplateItemInfo item) {
			// 在数据源(items)中保存有每一项中的ViewHolder
			item.setThumbViewHolder(holder);
			downloadTemplate(item);
		}

		/**
		 * Registers the grid image and this activity on the item so onSuccess can later paint the
		 * preview. Its thumbnail comes through the image cache, either at once or through
		 * PuzzleTemplateThumbCacheListener.
		 */
		private void loadThumbImage(ImageView imageView,
				GetTemplateItemInfo item) {
			if (imageView == null) {
				return;
			}

			if (imageCache == null) {
				return;
			}

			// get item url
			String thumbUrl = buildThumbUrl(item, thumbNum);

			if (null == thumbUrl || thumbUrl.length() == 0) {
				return;
			}

			String id = MD5Utils.getMD5(thumbUrl.getBytes());
			if (null == id || id.length() == 0) {
				return;
			}

			item.setListView(imageView);
			item.setListener(PuzzleTemplateActivity.this);

			ImageInfo imageInfo = new ImageInfo();
			imageInfo.setId(id);
			imageInfo.setImageUrl(thumbUrl);
			imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
			imageInfo.setQuality(100);
			imageInfo.setSample(false);
			imageInfo.setListener(new PuzzleTemplateThumbCacheListener(this, imageView, item));

			Bitmap bitmap = imageCache.loadBitmap(imageInfo);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}

		/**
		 * A null item gives null. For example, "t_#num#.jpg" with num 4 becomes "t_4.jpg".
		 */
		private String buildThumbUrl(GetTemplateItemInfo item, int num) {
			return item == null ? null : item.getThumburl().replace("#num#", ""
					+ num);
		}
	};

	/**
	 * Like the three methods after it, this acts only when the item's holder is still tagged with
	 * its own raw thumbnail URL. The holder must have been bound by getView, because a null tag
	 * would throw. Here the cancel icon gets a download-click listener and loading starts with
	 * progress at 0.
	 */
	final void showThumbDownloading(GetTemplateItemInfo item) {
		if (item != null) {
			ThumbViewHolder holder = item.getThumbViewHolder();
			if (holder != null
					&& ((String) holder.loadingLayout.getTag()).equals(item
							.getThumburl())) {
				ImageView thumbDownCancel = ((ImageView) holder.loadingLayout
						.findViewById(R.id.down_cancel));
				thumbDownCancel
						.setOnClickListener(new PuzzleTemplateDownloadClickListener(this, item));
				setThumbLoading(holder, true);
			}
		}
	}

	/**
	 * Rebinds the same cancel icon to a retry-click listener and moves the bar, showing the
	 * loading layout if it was hidden.
	 */
	final void updateThumbProgress(GetTemplateItemInfo item, int progress) {
		if (item != null) {
			ThumbViewHolder holder = item.getThumbViewHolder();
			if (holder != null
					&& ((String) holder.loadingLayout.getTag()).equals(item
							.getThumburl())) {
				ImageView downCancel = ((ImageView) holder.loadingLayout
						.findViewById(R.id.down_cancel));
				downCancel.setOnClickListener(new PuzzleTemplateRetryClickListener(this, item));
				setThumbProgress(holder, progress);
			}
		}
	}

	/**
	 * Hides loading and switches the row's button to the visible "use" look.
	 */
	final void markThumbUsable(GetTemplateItemInfo item) {
		if (item != null) {
			ThumbViewHolder holder = item.getThumbViewHolder();
			if (holder != null
					&& ((String) holder.loadingLayout.getTag()).equals(item
							.getThumburl())) {
				hideThumbLoading(holder, item);
				if (holder.downloadButton != null) {
					holder.downloadButton
							.setBackgroundResource(R.drawable.use_hair);
					holder.downloadButton.setText(R.string.use_puzzle);
					holder.downloadButton.setTextColor(getResources().getColor(
							R.color.white));
					holder.downloadButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Hides loading and shows the "download again" label; the text color is left as it was.
	 */
	final void markThumbRedownload(GetTemplateItemInfo item) {
		if (item != null) {
			ThumbViewHolder holder = item.getThumbViewHolder();
			if (holder != null
					&& ((String) holder.loadingLayout.getTag()).equals(item
							.getThumburl())) {
				hideThumbLoading(holder, item);
				if (holder.downloadButton != null) {
					holder.downloadButton
							.setBackgroundResource(R.drawable.download_hair);
					holder.downloadButton.setText(R.string.down_again);
					holder.downloadButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The preview variants skip the tag check, because each preview fragment stores its holder
	 * directly on the item when its view is created or a download starts.
	 */
	final void showPreviewDownloading(GetTemplateItemInfo item) {
		if (item != null) {
			PreviewViewHolder holder = item.getPreviewViewHolder();
			if (holder != null) {
				setPreviewLoading(holder, true);
			}
		}
	}

	final void updatePreviewProgress(GetTemplateItemInfo item, int progress) {
		if (item != null) {
			PreviewViewHolder holder = item.getPreviewViewHolder();
			if (holder != null) {
				setPreviewProgress(holder, progress);
			}
		}
	}

	final void markPreviewUsable(GetTemplateItemInfo item) {
		if (item != null) {
			PreviewViewHolder holder = item.getPreviewViewHolder();
			if (holder != null) {
				hidePreviewLoading(holder, item);
				if (holder.downloadButton != null) {
					holder.downloadButton.setBackgroundResource(R.drawable.use_hair);
					holder.downloadButton.setText(R.string.use_puzzle);
					holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * Besides the "download again" label, this makes the page's failure notice visible;
	 * bindPreviewHolder hides it again on retry.
	 */
	final void markPreviewRedownload(GetTemplateItemInfo item) {
		if (item != null) {
			PreviewViewHolder holder = item.getPreviewViewHolder();
			if (holder != null) {
				hidePreviewLoading(holder, item);

				if (holder.downloadButton != null) {
					holder.downloadButton.setBackgroundResource(R.drawable.download_hair);
					holder.downloadButton.setText(R.string.down_again);
				}
				
				if (holder.failedLayout != null) {
					holder.failedLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Marks the item as downloading before starting, so getView and the preview fragment show
	 * loading for it. The downloader gets the category id for the current templateType and is kept
	 * on the item.
	 */
	private void downloadTemplate(GetTemplateItemInfo item) {
		if (item != null) {
			item.setDownloading(true);

			TemplateDownloader downloader = new TemplateDownloader(this, item,
					templateIds[templateType], new PuzzleTemplateDownloadListener(this));
			item.setDownloader(downloader);
			downloader.start();
		}
	}

	/**
	 * If the loading layout is not showing, for example on a freshly bound row, it is shown
	 * without resetting the bar.
	 */
	private void setThumbProgress(ThumbViewHolder holder, int progress) {
		if (holder != null) {
			if (holder.loadingLayout != null) {
				ProgressBar progressBar = (ProgressBar) holder.loadingLayout
						.findViewById(R.id.template_progress);
				if (progressBar != null) {
					progressBar.setProgress(progress);
				}

				if (!holder.loadingLayout.isShown()) {
					setThumbLoading(holder, false);
				}
			}
		}
	}

	/**
	 * With reset true the bar restarts at 0; in both cases the loading layout replaces the
	 * download button, which becomes GONE.
	 */
	private void setThumbLoading(ThumbViewHolder holder, boolean reset) {
		if (holder != null) {
			if (holder.loadingLayout != null) {
				if (reset) {
					ProgressBar progressBar = (ProgressBar) holder.loadingLayout
							.findViewById(R.id.template_progress);
					if (progressBar != null) {
						progressBar.setProgress(0);
					}
				}
				holder.loadingLayout.setVisibility(View.VISIBLE);
				if (holder.downloadButton != null) {
					holder.downloadButton.setVisibility(View.GONE);
				}
			}
		}
	}

	private void hideThumbLoading(ThumbViewHolder holder,
			GetTemplateItemInfo item) {

		if (holder != null && item != null) {
			if (holder.loadingLayout != null) {
				holder.loadingLayout.setVisibility(View.GONE);
				if (holder.downloadButton != null)
					holder.downloadButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The progress value fills the downloading_progress format string, so 42 gives that string
	 * with 42 in it. If the overlay is hidden, it is shown without a reset.
	 */
	private void setPreviewProgress(PreviewViewHolder holder, int progress) {
		if (holder != null) {
			if (holder.progressBar != null) {
				holder.progressBar.setProgress(progress);
			}
			if (holder.progressText != null) {
				holder.progressText.setText(String.format(getString(R.string.downloading_progress), progress));
			}
			
			if (holder.downloadingLayout != null) {
				if (!holder.downloadingLayout.isShown()) {
					setPreviewLoading(holder, false);
				}
			}
		}
	}

	/**
	 * The preview button is made INVISIBLE rather than GONE, so it keeps its space in the page
	 * layout.
	 */
	private void setPreviewLoading(PreviewViewHolder holder, boolean reset) {
		if (holder != null) {
			
			if (holder.downloadButton != null) {
				holder.downloadButton.setVisibility(View.INVISIBLE);
			}
			
			if (reset) {
				if (holder.progressBar != null) {
					holder.progressBar.setProgress(0);
				}
				
				if (holder.progressText != null) {
					holder.progressText.setText(String.format(getString(R.string.downloading_progress), 0));
				}
				
			}
			if (holder.downloadingLayout != null) {
				holder.downloadingLayout.setVisibility(View.VISIBLE);
			}
		
		}
	}

	private void hidePreviewLoading(PreviewViewHolder holder,
			GetTemplateItemInfo item) {

		if (holder != null && item != null) {
			if (holder.downloadingLayout != null) {
				holder.downloadingLayout.setVisibility(View.INVISIBLE);
			}
			
			if (holder.downloadButton != null) {
				holder.downloadButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Null-safe "#num#" replacement that gives the same result as the adapter's buildThumbUrl when
	 * number equals its thumbNum.
	 */
	private String replaceNumPlaceholder(String url, int number) {
		return url == null ? null : url.replace("#num#", "" + number);
	}

	private class TemplatePagerAdapter extends FragmentStatePagerAdapter {
		public TemplatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Each page is a new fragment for the item at the same index in the grid adapter's
			// current list, so the pager always mirrors the selected category.
			return new TemplatePreviewFragment(PuzzleTemplateActivity.this, gridAdapter.items.get(index));
		}

		@Override
		public int getCount() {
			return (gridAdapter.items.size());
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, which
			// lets showPreviewAt reuse the pager after a category switch.
			return POSITION_NONE;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Hides the left arrow on the first page and the right arrow on the last; a single-item
		// list hides both.
		if (position == 0)
			leftArrow.setVisibility(View.GONE);
		else
			leftArrow.setVisibility(View.VISIBLE);
		if (position == gridAdapter.items.size() - 1)
			rightArrow.setVisibility(View.GONE);
		else
			rightArrow.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(GetTemplateItemInfo item, Bitmap bitmap,
			ImageView listView, ImageView pagerView, ImageView loadingImage,
			FrameLayout loadingLayout) {
		// Paints only when every view is present, the pager image has a tag, and the grid image's
		// tag still equals this item's resolved thumbnail URL. The foreground bitmap is cleared
		// first so a thumbnail set earlier does not cover the new background, and the spinner is
		// stopped.
		if (listView != null && item != null && loadingImage != null
				&& loadingLayout != null && pagerView != null
				&& pagerView.getTag() != null
				&& ((String) listView.getTag()).equals(replaceNumPlaceholder(
						item.getThumburl(), templateNum))) {
			pagerView.setImageBitmap(null);
			pagerView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			loadingImage.clearAnimation();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	@SuppressLint("ValidFragment")
	public void onRequestResult(int responseCode, int transactionId,
			int statusCode, Object responseBody) {
		// A response code of 0 is ignored for every transaction.
		if (responseCode == 0) {
			return;
		}

		SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		switch (transactionId) {
		case 205:
			if (responseCode == 200) {
				TemplateVersionRes templateVerson = (TemplateVersionRes) responseBody;
				int ver = templateVerson.getCode();
				// With code 1, a stored version lower than the server's causes a fresh list
				// request. Otherwise the cached JSON file is parsed, and a null parse or any
				// exception triggers the request instead.
				if (ver == 1) {
					// 如果ver值大于SharedPreferences中存储的ver值，则重新请求模板列表
					int sVer = sPreferences.getInt("puzzle_template_ver", 0);
					if (sVer < templateVerson.getVer()) {
						getPuzzleTemplateList();
					} else {
						boolean needGetTemplateList = false;
						try {
							// 获取json
							String json = FileUtils
									.readFile(Common.SERVER_DIR
											+ "/templateJson");

							// 如果json不为空，则解析出数据
							if (json != null) {
								GetTemplatesRes tmps = new Gson().fromJson(json,GetTemplatesRes.class);
								
								// 如果json解析出来的数据不为空，则展示模板列表
								if (tmps != null) {
									templates = tmps.getList();
									organizeTemplates();

									handler.sendEmptyMessage(0);
								} else {
									needGetTemplateList = true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							needGetTemplateList = true;
						}

						if (needGetTemplateList) {
							getPuzzleTemplateList();
						}
					}
				}
			} else {
				// When the version request does not return 200, the cached JSON is used. A null
				// parse or an exception posts the timeout toast task.
				boolean needAlert = false;
				// 请求失败时，展示本地json文件
				try {
					// 获取json
					String locJson = FileUtils.readFile(Common.SERVER_DIR
							+ "/templateJson");

					// 如果json不为空，则解析出数据
					if (locJson != null) {
						GetTemplatesRes tmps = new Gson().fromJson(locJson,
								GetTemplatesRes.class);
						// 如果json解析出来的数据不为空，则展示模板列表
						if (tmps != null) {
							templates = tmps.getList();
							organizeTemplates();

							handler.sendEmptyMessage(0);
						} else {
							needAlert = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					needAlert = true;
				}

				if (needAlert) {
					handler.post(new PuzzleTemplateTimeoutToastTask(this));
				}
			}
			break;
		case 204:
			if (responseCode == 200) {
				GetTemplatesRes tmps = (GetTemplatesRes) responseBody;
				String json = RPCClient.getInstance().getTemplateResponseBody();
				int newVer = tmps.getVer();
				if (tmps.getCode() == 1) {
					// 把请求回来的json model为GetTemplatesRes 存储为本地json文件，并把版本信息存储在SharePreference里
					if (FileUtils.writeFile(Common.SERVER_DIR
							+ "/templateJson", json)) {
						sPreferences.edit().putInt("puzzle_template_ver", newVer).commit();
					}
					templates = tmps.getList();
					organizeTemplates();
					handler.sendEmptyMessage(0);
				} else {
					// A code other than 1 posts the hide-progress task; a non-200 reply posts the
					// timeout task.
					handler.post(new PuzzleTemplateHideProgressTask(this));
				}

			} else {
				handler.post(new PuzzleTemplateTimeoutTask(this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 整理模板分类，把已下载过的模板移到列表的最后列出
	 */
	private void organizeTemplates() {
		// For each category, items not downloaded are inserted at the front, which reverses their
		// order, and downloaded ones are appended in order. Null items are dropped. For example,
		// A(downloaded), B, C(downloaded), D becomes D, B, A, C. The category's item count is then
		// stored under its preference key, and any exception is logged and ends the pass.
		if (templates != null) {
			try {
				// 按照模板类型循环
				for (int j = 0; j < templates.size(); j++) {
					// 同一模板类型的所有模板项 数据源
					List<GetTemplateItemInfo> items = templates.get(j).getItems();
					// 模板类型id
					int id = templates.get(j).getId();
					if (items != null) {
						// 重新排序好的数据源
						List<GetTemplateItemInfo> newItems = new ArrayList<GetTemplateItemInfo>();

						// 循环更新数据源中的item的状态
						for (int i = 0; i < items.size(); i++) {
							GetTemplateItemInfo item = items.get(i);
							if (item != null) {
								if (isTemplateDownloaded(item.getId())) {
									// 如果本地已下载，则添加到新的列表末尾
									newItems.add(newItems.size(), item);
								} else {
									// 如果本地未下载，则添加到新的列表开头
									newItems.add(0, item);
								}
							}
						}

						// 把数据源改变为新排序好的列表
						items.clear();
						// Clearing and refilling the same list object keeps the grid adapter,
						// which holds that list by reference, in step with the new order.
						items.addAll(newItems);

						// 更新case id 类型的模板数
						switch (id) {
						case 101:
							// 模板数改变之前
							int num101 = preferences.getInt(
									"puzzle_simple_template_num", 0);
							preferences.edit()
									.putInt("puzzle_simple_template_num",
											newItems.size()).commit();
							break;
						case 102:
							// 模板数改变之前
							int num102 = preferences.getInt(
									"puzzle_cartoon_template_num", 0);
							preferences.edit()
									.putInt("puzzle_cartoon_template_num",
											newItems.size()).commit();
							break;
						case 103:
							// 模板数改变之前
							int num103 = preferences.getInt(
									"puzzle_magazine_template_num", 0);
							preferences.edit()
									.putInt("puzzle_magazine_template_num",
											newItems.size()).commit();
							break;
						case 104:
							// 模板数改变之前
							int num104 = preferences.getInt(
									"puzzle_personality_template_num", 0);
							preferences.edit()
									.putInt("puzzle_personality_template_num",
											newItems.size()).commit();
							break;
						}

					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 模板是否已下载
	 * 
	 * @param templateId
	 *            ： 下载模板的id
	 */
	final boolean isTemplateDownloaded(int templateId) {
		// Download state comes only from Common.hasPuzzleRecord, and getView, the preview fragment
		// and organizeTemplates all ask through here.
		return Common.hasPuzzleRecord(this, templateId);
	}

	/**
	 * Views of one preview page, stored on its item by the fragment so download progress can reach
	 * the page.
	 */
	public class PreviewViewHolder {
		public ImageView image;
		
		public LinearLayout failedLayout;
		public Button downloadButton;
		
		public RelativeLayout downloadingLayout;
		
		public ProgressBar progressBar;
		public TextView progressText;
		public Button cancelButton;
	}

	/**
	 * Views of one grid row, kept in the row's tag for recycling and stored on the item that row
	 * last showed.
	 */
	public class ThumbViewHolder {
		public ImageView image;
		public Button downloadButton;
		public ImageView newIcon;
		public LinearLayout loadingLayout;
		public String url;
	}

}

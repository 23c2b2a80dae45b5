/*
 * Shows frame templates in a grid grouped by catalog, with up to four tabs and a paged full-size
 * preview popup, and returns the chosen template id to the calling screen. Catalog data comes
 * either from a cached JSON file or from an RPC request whose raw body is then written to that
 * file. Both paths fill templateLists, reorder each catalog so items without a frame record come
 * first, and bind the catalog at selectedTab to the grid through FrameItemAdapter. selectedTab is
 * read by the grid, the preview pager and the arrow logic alike. Downloads run on
 * FrameTemplateDownloader threads and report to the thumb and preview callback methods, which
 * reach views through holders stored on each GetWordItemInfo.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.velbevik.show.HairTemplateActivity.PreviewViewHolder;
import com.velbevik.show.HairTemplateActivity.ThumbViewHolder;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetFrameTemplatesParam;
import com.velbevik.show.server.data.GetFrameTemplatesRes;
import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.server.data.GetWordListInfo;
import com.velbevik.show.theards.FrameTemplateDownloader;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FrameTemplateActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RPCClient.OnRequestListener, GetWordItemInfo.WordTemplatePicListener {
	
    /**
     * One image cache, created lazily in setFrameTemplateData and shared by the grid adapter and
     * every preview fragment.
     */
    private RemoteImageCache imageCache;
	ViewPager previewPager;
	private PreviewPagerAdapter previewAdapter;
	private ImageView previewLeftArrow;
	private ImageView previewRightArrow;
	View previewPopView;
	private int previewWidth;//预览图宽 横竖预览图以宽度来算 竖图4:3
    private int previewHeight;//预览图高
	
    /**
     * Catalogs, each holding its own item list; the adapter is handed these lists directly, so
     * reordering them in place is visible to the grid.
     */
    List<GetWordListInfo> templateLists;
	
    /**
     * Index into templateLists for the catalog shown in the grid and the preview pager; it starts
     * at 0, matching the tab selected in initViews.
     */
    int selectedTab ;
    
    
    private View tabLayout;
	boolean needRefresh;
    private View tabFrame0;
    private View tabFrame1;
    private View tabFrame2;
    private View tabFrame3;
    private TextView tvFrame0;
    private TextView tvFrame1;
    private TextView tvFrame2;
    private TextView tvFrame3;
    private GridView gridView;
	private FrameItemAdapter frameAdapter;
	
	long loadStartTime = 0;
	long loadEndTime = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

		
		// A restored instance is not rebuilt. It returns result 513 and closes. PreviewFragment
		// only has a constructor that takes an item, so the saved state is not handed to
		// super.onCreate, which would re-create it.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}
		// Preview width is three quarters of the screen width, and height is width times 4/3; for
		// a 1080 px wide screen this gives 810 by 1080.
		previewWidth = (int) (PxDpTransformer.getScreenWidth(this)
				/ 720.0f * 540.0f);
		previewHeight = (int) (previewWidth / 3.0f * 4);
		setContentView(R.layout.frame_template_activity);
		this.initViews();
		
		getFrameVer();
	}
	
	@Override
    public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Every close path, including the restored-instance branch and returnTemplateResult, goes
	 * through here and plays the slide transition.
	 */
	@Override
    public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            
            // Result code 1 with a template_id forwards that id straight to the caller; RESULT_OK
            // instead re-sorts the catalogs, because ownership records may have changed, and
            // redraws the grid.
            if (requestCode == 312) {
                    if (resultCode == 1 && data != null) {
                        int templateId = data.getIntExtra("template_id", -1);
                        if (templateId != -1) {
                            applyTemplate(templateId);
                        }
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        sortItemsByOwnership();
                        frameAdapter.notifyDataSetChanged();
                        needRefresh = true;
                    }
            }
    }

	/**
	 * Wires the four tab headers to onClick; their labels and visibility are set later by
	 * updateTabs once data arrives.
	 */
	private void initViews() {
		bindCloseAndDownload();
        tvFrame0 = (TextView) findViewById(R.id.tv_frame0);
        tvFrame1 = (TextView) findViewById(R.id.tv_frame1);
        tvFrame2 = (TextView) findViewById(R.id.tv_frame2);
        tvFrame3 = (TextView) findViewById(R.id.tv_frame3);
        tabFrame0 = findViewById(R.id.tab_frame0);
        tabFrame1 = findViewById(R.id.tab_frame1);
        tabFrame2 = findViewById(R.id.tab_frame2);
        tabFrame3 = findViewById(R.id.tab_frame3);
        tabFrame0.setOnClickListener(this);
        tabFrame1.setOnClickListener(this);
        tabFrame2.setOnClickListener(this);
        tabFrame3.setOnClickListener(this);
        tabFrame0.setSelected(true);
		tabLayout = findViewById(R.id.tab_layout);
        gridView = (GridView) findViewById(R.id.frame_template_gridview);
	}
	
	private void bindCloseAndDownload() {
		findViewById(R.id.close).setOnClickListener(new FrameCloseClickListener(this));
		findViewById(R.id.download).setOnClickListener(new FrameDownloadedClickListener(this));
	}

	/**
	 * Built only on the first preview request, so previewPager, previewAdapter and the arrow views
	 * stay null until showPreview runs.
	 */
	private void initPreviewPopup() {
		previewPopView = findViewById(R.id.frame_downloaded_pop);
		previewPager = (ViewPager) previewPopView.findViewById(R.id.hair_template_pop_pager);
		previewAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
		if (previewPager != null){
			previewPager.setAdapter(previewAdapter);
			previewPager.setOnPageChangeListener(this);
			// Keeps one page on each side alive, so neighbouring previews can load before the user
			// swipes to them.
			previewPager.setOffscreenPageLimit(1);
		}
		previewPopView.findViewById(R.id.hair_template_pop_cancle)
				.setOnClickListener(new FrameHintHideListener(this));
		previewLeftArrow = (ImageView) previewPopView.findViewById(R.id.hair_template_pop_left);
		previewLeftArrow.setOnClickListener(new FramePrevPageListener(this));
		previewRightArrow = (ImageView) previewPopView.findViewById(R.id.hair_template_pop_right);
		previewRightArrow.setOnClickListener(new FrameNextPageListener(this));
	}
	
	/**
	 * Shows the spinner layout and rotates its image; the linear interpolator keeps the rotation
	 * speed constant instead of easing at each turn.
	 */
	private void showLoading(ImageView loadingImage,
			FrameLayout loadingLayout) {
		loadingLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.rotateanimation);
		animation.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(animation);
	}
	
	/**
	 * Only the four tab headers register this listener, so every click maps to one of the cases;
	 * all tabs are deselected first so exactly one stays highlighted.
	 */
	@Override
	public void onClick(View v) {
        tabFrame1.setSelected(false);
        tabFrame3.setSelected(false);
        tabFrame0.setSelected(false);
        tabFrame2.setSelected(false);
        v.setSelected(true);
        switch (v.getId()) {
        case R.id.tab_frame0:
            selectedTab = 0;
            break;
        case R.id.tab_frame1:
            selectedTab = 1;
            break;
        case R.id.tab_frame2:
            selectedTab = 2;
            break;
        case R.id.tab_frame3:
            selectedTab = 3;
            break;
        }
        setFrameTemplateData(selectedTab);
	}

	/**
	 * When the config flag asks for a new version the server is queried directly; otherwise the
	 * cached JSON is parsed, and a parse that yields nothing or a read error falls back to the
	 * server.
	 */
	private void getFrameVer() {
		if (Config.getInstance().getIsNewFrameVer()) {
			getFrameTemplate();
		} else {
			String jsonString = null;
			boolean isNeedServer = false;
			try {
				jsonString = FileUtils
						.readFile(Common.SERVER_DIR
								+ "/frameTemplateJson");
				if (jsonString != null) {
					Gson gson = new Gson();
					GetFrameTemplatesRes getFrameTemplatesRes = gson.fromJson(
							jsonString, GetFrameTemplatesRes.class);
					if (getFrameTemplatesRes != null) {
						templateLists = getFrameTemplatesRes.getList();
						updateTabs();
						sortItemsByOwnership();
						setFrameTemplateData(selectedTab);
					} else {
						isNeedServer = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				isNeedServer = true;
			}
			if (isNeedServer) {
				getFrameTemplate();
			}
		}
	}
	
	/**
	 * The reply arrives asynchronously in onRequestResult, which receives this activity as the
	 * listener.
	 */
	private void getFrameTemplate() {
		GetFrameTemplatesParam param = new GetFrameTemplatesParam(this);
		param.setTypeid(0);
		param.setIspromotion(2);
		RPCClient.getInstance().getFrameTemplates(param, this);
	}

	/**
	 * 设置相框数据
	 */
	final void setFrameTemplateData(int selectedCatalogID) {
        // The cache and adapter are created on first call and reused for every later tab switch.
        if (imageCache == null) {
            imageCache = new RemoteImageCache(this, 1, Common.SERVER_DIR, 50);
        }
		
		if (frameAdapter == null) {
			frameAdapter = new FrameItemAdapter(this);
			frameAdapter.setRemoteImageCache(imageCache);
		}
        // Indexes outside the loaded catalogs are ignored, which also covers a call made before
        // any data has arrived.
        if (templateLists != null && 
                selectedCatalogID >= 0 && selectedCatalogID < templateLists.size()) {
            frameAdapter.setData(templateLists.get(selectedCatalogID).getItems());
            gridView.setAdapter(frameAdapter);
            frameAdapter.notifyDataSetChanged();
        }
	}

    final void applyTemplate(int templateId) {
        returnTemplateResult(templateId);
    }

    /**
     * Marks the template as used in the database before closing, then hands the id back with
     * result code 1.
     */
    private void returnTemplateResult(int templateId) {
            Intent i = new Intent();
            i.putExtra("template_id", templateId);
            setResult(1, i);
            MKDataHelper.setTemplateUsed(getContentResolver(), templateId, true);
            finish();
    }
	
	/**
	 * 更新页签
	 */
	final void updateTabs() {
        // The tab bar is shown only when there are at least two catalogs; at most four get a tab,
        // so with six catalogs the last two have no tab and cannot be selected.
        if (templateLists != null && !templateLists.isEmpty() && templateLists.size() != 1) {
			tabLayout.setVisibility(View.VISIBLE);
			
            int catalogCount = templateLists.size();
            if (catalogCount > 4) {
				catalogCount = 4;
			}
			
            TextView tvViews[] = {tvFrame0, tvFrame1, tvFrame2, tvFrame3};
            View tabViews[] = {tabFrame0, tabFrame1, tabFrame2, tabFrame3};
			
            for (int i = 0; i < catalogCount; ++i) {
                tabViews[i].setVisibility(View.VISIBLE);
                tvViews[i].setText(templateLists.get(i).getName());
			}
        }
    }
	
	/**
	 * Rebuilds each item list so items without a frame record are pushed to the front and items
	 * with one are appended; for [A(rec), B, C(rec), D] the result is [D, B, A, C]. Null items are
	 * dropped.
	 */
	private void sortItemsByOwnership() {
		if (templateLists != null) {
			for (int i = 0; i < templateLists.size(); ++i) {
				List<GetWordItemInfo> items = templateLists.get(i).getItems();
				if (items != null) {
					List<GetWordItemInfo> result = new ArrayList<GetWordItemInfo>();
					for (int j = 0; j < items.size(); ++j) {
						GetWordItemInfo item = items.get(j);
						if (item != null) {
                            if (Common.hasFrameRecord(this, item.getId())) {
								result.add(result.size(), item); 
							} else {
								result.add(0, item);
							}
						}
					}
					// The original list object is refilled rather than replaced, so the adapter,
					// which holds that same list, sees the new order.
					items.clear();
					items.addAll(result);
				}
			}
		}
	}

	void showPreview(int position) {
		// Positions out of range are ignored, and the popup is built on first use. Arrows are
		// hidden at the ends here; onPageSelected updates them on later page changes.
		if (position >= 0 && position < templateLists.get(selectedTab).getItems().size()) {
			if (previewPopView == null) {
				initPreviewPopup();
			}
			if (position == 0) {
				previewLeftArrow.setVisibility(View.GONE);
			}
			if (position == templateLists.get(selectedTab).getItems().size() - 1){
				previewRightArrow.setVisibility(View.GONE);
			}
			// The pager adapter rebuilds every page on this call, so the pages follow the current
			// tab's items before jumping to the tapped position.
			previewAdapter.notifyDataSetChanged();
			previewPager.setCurrentItem(position);
			previewPopView.setVisibility(View.VISIBLE);
		}
	}

	final void bindThumbDownload(ThumbViewHolder holder, GetWordItemInfo info) {
		info.setThumbViewHolder(holder);
		startDownload(info);
	}
	
	/**
	 * The downloading flag is set before the thread starts, so grid cells and preview pages
	 * rebuilt during the download show the loading state.
	 */
	private void startDownload(final GetWordItemInfo info) {
		if (info != null) {
			info.setDownloading(true);
			FrameTemplateDownloader htd = new FrameTemplateDownloader(FrameTemplateActivity.this, info,
					new FrameTemplateDownloadListener(this));
			htd.start();
		}
	}

	final void onThumbDownloadDone(GetWordItemInfo info) {
		if (info != null) {
			// Grid cells are recycled; getView tags the loading layout with the item's thumb URL,
			// so this and the other thumb callbacks touch a cell only if it still shows the same
			// item.
			ThumbViewHolder holder = info.getThumbViewHolder();
			if (holder != null) {
				if (((String) holder.loadingLayout.getTag()).equals(info.getThumburl()))
					setThumbLoading(holder, true);
			}
		}
	}
	
	final void onThumbProgress(GetWordItemInfo info, int progress) {
		if (info != null) {
			ThumbViewHolder holder = info.getThumbViewHolder();
			if (holder != null){
				if (((String) holder.loadingLayout
						.getTag()).equals(info.getThumburl()))
					setThumbProgress(holder, progress);
			}
		}
	}

	/**
	 * On success the cell's button switches to the "use" style and text in white.
	 */
	final void onThumbDownloaded(GetWordItemInfo info) {
		if (info != null) {
			ThumbViewHolder holder = info.getThumbViewHolder();
			if (holder != null) {
				if (((String) holder.loadingLayout
						.getTag()).equals(info.getThumburl())) {
					hideThumbLoading(holder, info);
					if (holder.downloadButton != null) {
						holder.downloadButton.setBackgroundResource(R.drawable.apply_word_bg);
						holder.downloadButton.setText(R.string.use_puzzle);
						holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
						holder.downloadButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * On failure the loading layer is removed and the button offers a retry.
	 */
	final void onThumbDownloadFailed(GetWordItemInfo info) {
		if (info != null) {
			ThumbViewHolder holder = info.getThumbViewHolder();
			if (holder != null){
				if (((String) holder.loadingLayout
						.getTag()).equals(info.getThumburl())) {
					hideThumbLoading(holder, info);
					if (holder.downloadButton != null) {
						holder.downloadButton.setBackgroundResource(R.drawable.download_word_bg);
						holder.downloadButton.setText(R.string.down_again);
						holder.downloadButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	private void setThumbProgress(ThumbViewHolder holder, int progress) {
		if (holder != null && holder.loadingLayout != null) {
			ProgressBar pb = (ProgressBar) holder.loadingLayout
					.findViewById(R.id.template_progress);
			if (pb != null)
				pb.setProgress(progress);
			
			// show the loading view if it is not visible yet
			if (!holder.loadingLayout.isShown()) {
				setThumbLoading(holder, false);
			}
		}
	}
	
	/**
	 * Shows the loading layer and hides the download button; clearProgress resets the bar to 0 for
	 * a fresh download.
	 */
	private void setThumbLoading(ThumbViewHolder holder, boolean clearProgress) {
		if (holder != null && holder.loadingLayout != null) {
			if (clearProgress) {
				ProgressBar pb = (ProgressBar) holder.loadingLayout
						.findViewById(R.id.template_progress);
				if (pb != null)
					pb.setProgress(0);
			}
			holder.loadingLayout.setVisibility(View.VISIBLE);
			
			if (holder.downloadButton != null)
				holder.downloadButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Removes the loading layer and brings the download button back; the caller then sets the
	 * button's style and text.
	 */
	private void hideThumbLoading(ThumbViewHolder holder, GetWordItemInfo info) {
		if (holder != null && info != null && holder.loadingLayout != null) {
			holder.loadingLayout.setVisibility(View.GONE);
			
			if (holder.downloadButton != null)
				holder.downloadButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Preview callbacks reach the page through the preview holder stored on the item, which
	 * hideFailedView sets; without one they do nothing.
	 */
	final void onPreviewDownloadStart(GetWordItemInfo info) {
		if (info != null) {
			PreviewViewHolder holder = info.getPreviewViewHolder();
			if (holder != null)
				setPreviewLoading(holder, true);
		}
	}
	
	final void onPreviewProgress(GetWordItemInfo info, int progress) {
		if (info != null) {
			PreviewViewHolder holder = info.getPreviewViewHolder();
			if (holder != null)
				setPreviewProgress(holder, progress);
		}
	}

	/**
	 * After a finished preview download the button uses the "use" background and text.
	 */
	final void onPreviewDownloaded(GetWordItemInfo info) {
		if (info != null) {
			PreviewViewHolder holder = info.getPreviewViewHolder();
			if (holder != null) {
				hidePreviewButton(holder, info);
				if (holder.downloadButton != null) {
					holder.downloadButton.setBackgroundResource(R.drawable.use_hair);
					holder.downloadButton.setText(R.string.use_puzzle);
					holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * A failed preview download restores the retry button and reveals the failure layout, which
	 * hideFailedView hides again on retry.
	 */
	final void onPreviewDownloadFailed(GetWordItemInfo info) {
		if (info != null) {
			PreviewViewHolder holder = info.getPreviewViewHolder();
			if (holder != null){
				hidePreviewButton(holder, info);
				if (holder.downloadButton != null) {
					holder.downloadButton.setBackgroundResource(R.drawable.download_hair);
					holder.downloadButton.setText(R.string.down_again);
				}
				if (holder.downloadFailedLayout != null) {
					holder.downloadFailedLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Writes the percentage into both the bar and the formatted label, revealing the downloading
	 * layer if a progress update comes before it is visible.
	 */
	private void setPreviewProgress(PreviewViewHolder holder, int progress) {
		if (holder != null) {
			if (holder.progressBar != null) {
				holder.progressBar.setProgress(progress);
			}
			if (holder.progressText != null) {
				holder.progressText.setText(String.format(
						getString(R.string.downloading_progress), progress));
			}
			if (holder.downloadingLayout != null && !holder.downloadingLayout.isShown()){
				setPreviewLoading(holder, false);
			}
		}
	}
	
	/**
	 * The button is made INVISIBLE rather than GONE, so it keeps its space and the page layout
	 * does not shift while the download runs.
	 */
	private void setPreviewLoading(PreviewViewHolder holder, boolean clearProgress) {
		if (holder != null) {
			if (holder.downloadButton != null) {
				holder.downloadButton.setVisibility(View.INVISIBLE);
			}
			if (clearProgress) {
				if (holder.progressBar != null) {
					holder.progressBar.setProgress(0);
				}
				if (holder.progressText != null) {
					holder.progressText.setText(String.format(
							getString(R.string.downloading_progress), 0));
				}
			}
			if (holder.downloadingLayout != null) {
				holder.downloadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Hides the downloading layer and shows the button again; the caller then restyles it.
	 */
	private void hidePreviewButton(PreviewViewHolder holder, GetWordItemInfo info) {
		if (holder != null && info != null) {
			if (holder.downloadingLayout != null) {
				holder.downloadingLayout.setVisibility(View.INVISIBLE);
			}
			if (holder.downloadButton != null) {
				holder.downloadButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Page count and contents are read from templateLists at selectedTab each time, so the pager
	 * follows whichever tab is active.
	 */
	private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

		public PreviewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			GetWordItemInfo info = templateLists.get(selectedTab).getItems()
					.get(position);
			return new PreviewFragment(info);
		}
		
		@Override
		public int getCount() {
			return templateLists.get(selectedTab).getItems().size();
		}
		
		/**
		 * Returning POSITION_NONE makes the pager discard and recreate every page on
		 * notifyDataSetChanged, so stale pages from another tab are never reused.
		 */
		@Override 
		public int getItemPosition(Object object) {   
		     return POSITION_NONE;   
		}  
	}

	/**
	 * One preview page, bound to a single item passed in the constructor.
	 */
	@SuppressLint("ValidFragment")
	class PreviewFragment extends Fragment {
		
		/**
		 * Both URLs are copied from the item on the first onCreateView and reused when the view is
		 * rebuilt.
		 */
		String bigThumbUrl;
		private String thumbUrl;
		GetWordItemInfo info;

		public PreviewFragment(GetWordItemInfo info) {
			this.info = info;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {

			ViewGroup v = (ViewGroup) inflater.inflate(
					R.layout.hair_template_pop_item, container, false);
			PreviewViewHolder previewHolder = new PreviewViewHolder();
			previewHolder.previewImage = (ImageView) v
					.findViewById(R.id.hair_template_pop_image);
			previewHolder.downloadFailedLayout = (LinearLayout) v
					.findViewById(R.id.hair_template_pop_download_failed);
			previewHolder.downloadButton = (Button) v
					.findViewById(R.id.hair_template_pop_download);
			previewHolder.downloadingLayout = (RelativeLayout) v
					.findViewById(R.id.downloading_layout);
			previewHolder.progressBar = (ProgressBar) v
					.findViewById(R.id.downloading_progress_bar);
			previewHolder.progressText = (TextView) v
					.findViewById(R.id.downloading_progress);
			previewHolder.cancelButton = (Button) v
					.findViewById(R.id.downloading_cancel);

			// Forces the image to the size computed in onCreate; the layout must give it
			// RelativeLayout parameters for the cast to succeed.
			setPreviewSize(previewHolder.previewImage);

			FrameLayout loadingLayout = (FrameLayout) v.findViewById(R.id.hair_template_pop_loading);
			ImageView loadingImage = (ImageView) v.findViewById(R.id.hair_loading_image);
			if (bigThumbUrl == null)
				bigThumbUrl = info.getBigthumburl();
			if (thumbUrl == null)
				thumbUrl = info.getThumburl();
			
			// The big image URL is stored as the tag so onSuccess can confirm that a late bitmap
			// still belongs to this page.
			previewHolder.previewImage.setTag(bigThumbUrl);
			
			loadPreviewImage(previewHolder.previewImage, bigThumbUrl, thumbUrl,
					loadingLayout, loadingImage);
			
			// Registering these views and this activity on the item lets the item's picture
			// listener call onSuccess with the page's views.
			info.setPagerView(previewHolder.previewImage);
			info.setLoadingImage(loadingImage);
			info.setWordTemplatePopLoading(loadingLayout);
			info.setListener(FrameTemplateActivity.this);
			
			// The button tag carries the holder for the click listener; owned templates show
			// "use", and items mid-download resume showing the loading state with progress reset.
			if (previewHolder.downloadButton != null ){
				previewHolder.downloadButton.setTag(previewHolder);
				if (Common.hasFrameRecord(FrameTemplateActivity.this, info.getId())) {
					previewHolder.downloadButton.setBackgroundResource(R.drawable.use_hair);
					previewHolder.downloadButton.setText(R.string.use_puzzle);
					previewHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
				} else if (info.isDownloading()) {
					setPreviewLoading(previewHolder, true);
				}
				previewHolder.downloadButton.setOnClickListener(new FramePreviewClickListener(this));
			}
			return v;
		}
		
		private void setPreviewSize(ImageView previewImage) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
			lp.width = previewWidth;
			lp.height = previewHeight;
			previewImage.setLayoutParams(lp);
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
		 * Cache keys are the MD5 of each URL; an empty URL or hash stops loading and leaves the
		 * image unset.
		 */
		private void loadPreviewImage(ImageView previewImage,
				String bigThumbUrl, String thumbUrl, FrameLayout loadingLayout, ImageView loadingImage) {
			if (previewImage == null || imageCache == null) return;
			
			if (bigThumbUrl == null || bigThumbUrl.length() == 0) return;
			
			String hash = MD5Utils.getMD5(bigThumbUrl.getBytes());
			if (hash == null || hash.length() == 0) return;
			
			ImageInfo imageInfo = new ImageInfo();
	        imageInfo.setId(hash);
	        imageInfo.setImageUrl(bigThumbUrl);
	        imageInfo.setFormat(CompressFormat.JPEG);
	        imageInfo.setQuality(100);
	        imageInfo.setSample(false);
	        
	        // The big image is drawn as the background, while thumbnails and the default picture
	        // go into the image slot above it.
	        Bitmap bitmap = imageCache.getBitmapFromCache(imageInfo.getId());
	        if (bitmap != null) {
	            previewImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
	        } else {
				showLoading(loadingImage, loadingLayout);
				
                // With no thumbnail URL the page shows the default picture off Wi-Fi and stops; on
                // Wi-Fi the big URL stands in for the thumbnail.
                if (thumbUrl == null || thumbUrl.length() == 0) {
                    if (!CommonUtils.isWifiConnected(getActivity())) {
                        loadingImage.clearAnimation();
                        loadingLayout.setVisibility(View.GONE);
                        previewImage.setImageResource(R.drawable.puzzle_template_item_default);
                        return;
                    }
                    // Without a thumbnail only the large image is requested, on Wi-Fi.
                    thumbUrl = bigThumbUrl;
                }
				
                hash = MD5Utils.getMD5(thumbUrl.getBytes());
				if (hash == null || hash.length() == 0) return;
				
				ImageInfo imageInfoThumb = new ImageInfo();
		        imageInfoThumb.setId(hash);
		        imageInfoThumb.setImageUrl(thumbUrl);
		        imageInfoThumb.setFormat(CompressFormat.JPEG);
		        imageInfoThumb.setQuality(100);
		        imageInfoThumb.setSample(false);
		        
                // On Wi-Fi the big image is requested; if it is not available at once, a cached
                // thumbnail or the default picture is shown while the listener waits for the
                // bitmap.
                if (CommonUtils.isWifiConnected(getActivity())) {
                    imageInfo.setListener(new FramePreviewImageListener(this, previewImage, loadingImage, loadingLayout));
                    Bitmap bm = imageCache.loadBitmap(imageInfo);
                    if (bm != null) {
                        loadingImage.clearAnimation();
                        loadingLayout.setVisibility(View.GONE);
                        previewImage.setBackgroundDrawable(new BitmapDrawable(bm));
                    } else {
                        Bitmap bmThumb = imageCache.getBitmapFromCache(imageInfoThumb.getId());
                        if (bmThumb != null) {
                            previewImage.setImageBitmap(bmThumb);
                        } else {
                            previewImage.setImageResource(R.drawable.puzzle_template_item_default);
                        }
                    }
                } else {
                    
                    // Off Wi-Fi only the thumbnail is requested, and it is drawn as the background
                    // once available.
                    imageInfoThumb.setListener(new FramePreviewThumbListener(this, previewImage, loadingImage, loadingLayout));
                    
                    Bitmap bm = imageCache.loadBitmap(imageInfoThumb);
    
                    if (bm != null) {
                        loadingImage.clearAnimation();
                        loadingLayout.setVisibility(View.GONE);
                        previewImage.setBackgroundDrawable(new BitmapDrawable(bm));
                    } else {
                        previewImage.setImageResource(R.drawable.puzzle_template_item_default);
                    }
					
                }
	        }
		}

		/**
		 * Retries a preview download: hides the failure layout and attaches this page's holder to
		 * the item so the preview callbacks can update it.
		 */
		final void hideFailedView(PreviewViewHolder holder, GetWordItemInfo info) {
			if (holder.downloadFailedLayout != null)
				holder.downloadFailedLayout.setVisibility(View.INVISIBLE);
			info.setPreviewViewHolder(holder);
			startDownload(info);
		}
	}

	@Override
    public void onPageScrollStateChanged(int state) {
			// ignore
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
     // ignore
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last, and shows each
     * otherwise; a catalog with one item hides both.
     */
    @Override
    public void onPageSelected(int position) {        
        if (position == 0) {
            previewLeftArrow.setVisibility(View.GONE);
        } else {
            previewLeftArrow.setVisibility(View.VISIBLE);
        }
        if (position == templateLists.get(selectedTab).getItems().size() -1){
            previewRightArrow.setVisibility(View.GONE);
        } else {
            previewRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only type 214 results are handled, and only when the reply code is 1.
     */
    @Override
    public void onRequestResult(int code, int type, int requestId, Object result) {
            switch (type) {
            case 214: {
            GetFrameTemplatesRes frameTemplateRes = (GetFrameTemplatesRes) result;
            if (frameTemplateRes != null && frameTemplateRes.getCode() == 1) {
                    String jsonString = RPCClient.getInstance().getTemplateResponseBody();
                    // The version flag is cleared only after the raw body is written, so a failed
                    // write makes the next launch ask the server again.
                    if (FileUtils.writeFile(Common.SERVER_DIR + "/frameTemplateJson", jsonString)) {
                            Config.getInstance().setIsNewFrameVer(false);
                    }
                    templateLists = frameTemplateRes.getList();
                    sortItemsByOwnership();
                    // The list and its order are prepared here, and view updates are posted to the
                    // UI thread, since this callback need not run on it.
                    runOnUiThread(new FrameTemplateDataRunnable(this));
            }
            break;
            }
            default:
                    break;
            }
    }

    /**
     * Paints a finished big image onto a preview page once every view is present and the page has
     * a tag.
     */
    @Override
    public void onSuccess(GetWordItemInfo info, Bitmap bitmap, 
            ImageView imageView, ImageView pagerView, ImageView loadingImage,
            FrameLayout loadingLayout) {
        if (imageView != null && info != null
                && loadingImage != null
                && loadingLayout != null
                && pagerView != null
                && pagerView.getTag() != null) {
            
            // The foreground bitmap is cleared so the new background is not hidden behind the
            // thumbnail or default picture.
            if (((String)pagerView.getTag()).equals(info.getBigthumburl())) {
                pagerView.setImageBitmap(null);
                pagerView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                loadingImage.clearAnimation();
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Grid adapter for one catalog's items; setData must be called before the grid asks for the
	 * count.
	 */
	public class FrameItemAdapter extends BaseAdapter {
		Context mContext;
		private LayoutInflater mInflater;
		private RemoteImageCache imageCache;
		/**
		 * Despite its name, this holds the position of the most recent getView call, -1 after
		 * setData; the position-0 handling below compares against it.
		 */
		private int selectedPosition = -1;
		private List<GetWordItemInfo> items;
		/**
		 * A holder made for position 0 after item 0 already has one is kept here and moved onto
		 * item 0 when the next call, right after position 0, renders another cell.
		 */
		private ThumbViewHolder pendingViewHolder;
		private boolean isPendingViewHolderSetOnPosition = false;
		
		public FrameItemAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
		
		public void setRemoteImageCache(RemoteImageCache imageCache) {
			this.imageCache = imageCache;
		}

		public void setData(List<GetWordItemInfo> items) {
			selectedPosition = -1;
			this.items = items;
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
         * Reuses the holder stored in a recycled view's tag, so the child lookups run only when a
         * view is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                
                ThumbViewHolder templateHolder;
                if (null == convertView) {
                        convertView = mInflater.inflate(R.layout.item_word_template_gridview, null);
                        templateHolder = new ThumbViewHolder();
                        
                        templateHolder.thumbImage = (ImageView) convertView.findViewById(R.id.template_image);
                        templateHolder.downloadButton = (Button)convertView.findViewById(R.id.template_download);
                        templateHolder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.template_loading_layout);
                        
                        convertView.setTag(templateHolder);
                }else {
                        templateHolder = (ThumbViewHolder) convertView.getTag();
                }

                GetWordItemInfo gwii = items.get(position);
                Boolean isUsed = Common.hasFrameRecord(mContext, gwii.getId());
                if (gwii != null) {
                        // For item 0, the first holder is kept; a later holder becomes pending
                        // unless the previous call was also position 0, in which case the pending
                        // flag is cleared.
                        if (position == 0) {
                                if (gwii.getThumbViewHolder() == null){
                                        gwii.setThumbViewHolder(templateHolder);
                                } else if (selectedPosition != 0) {
                                        isPendingViewHolderSetOnPosition = true;
                                        pendingViewHolder = templateHolder;
                                } else {
                                        isPendingViewHolderSetOnPosition = false;
                                }
                        } else {
                                // When this call comes straight after a position-0 call with a
                                // pending holder, that holder is attached to item 0 before this
                                // item gets its own.
                                if (selectedPosition == 0
                                                && isPendingViewHolderSetOnPosition
                                                && pendingViewHolder != null){
                                        if (items.size() > 0){
                                                items.get(0).setThumbViewHolder(pendingViewHolder);
                                        }
                                }
                        	
                                gwii.setThumbViewHolder(templateHolder);
                        }
                        
                        selectedPosition = position;
                        
                        // Both tags record the item's thumb URL so late image and download
                        // callbacks can detect a cell reused for another item.
                        templateHolder.thumbImage.setTag(gwii.getThumburl());
                        templateHolder.loadingLayout.setTag(gwii.getThumburl());
                        
                        loadThumbnail(templateHolder.thumbImage, gwii);
                        
                        templateHolder.thumbImage.setOnClickListener(new FrameItemClickListener(this, position));
                        // The button state comes from ownership first, then from an active
                        // download; otherwise the cell offers a download.
                        if (isUsed) {
                                hideThumbLoading(templateHolder, gwii);
                                templateHolder.downloadButton.setBackgroundResource(R.drawable.apply_word_bg);
                                templateHolder.downloadButton.setText(R.string.use_puzzle);
                                templateHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                        } else if (gwii.isDownloading()) {
                                setThumbLoading(templateHolder, true);
                        } else {                                
                                hideThumbLoading(templateHolder, gwii);
                                templateHolder.downloadButton.setBackgroundResource(R.drawable.download_word_bg);
                                templateHolder.downloadButton.setText(R.string.download_puzzle);
                                templateHolder.downloadButton.setTextColor(getResources().getColor(R.color.white));
                        }
                        // The button tag carries the holder, and the listener is bound to this
                        // item, so a recycled cell acts on its current item.
                        templateHolder.downloadButton.setTag(templateHolder);
                        templateHolder.downloadButton.setOnClickListener(new FrameItemDownloadClickListener(this, gwii));
                }
                return convertView;
        }

        /**
         * Loads the thumbnail through the shared cache, keyed by the MD5 of its URL; an empty URL
         * or hash leaves the image untouched.
         */
        private void loadThumbnail(ImageView view, GetWordItemInfo info) {
                
                if (view == null || imageCache == null) return;
                
                String thumburl = info.getThumburl();
                if (thumburl == null || thumburl.length() == 0) return;
                
                String id = MD5Utils.getMD5(thumburl.getBytes());
                if (id == null || id.length() == 0) return;
                
                info.setListView(view);
                
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setId(id);
                imageInfo.setImageUrl(thumburl);
                imageInfo.setFormat(CompressFormat.JPEG);
                imageInfo.setQuality(100);
                imageInfo.setSample(false);
                imageInfo.setListener(new FrameItemThumbListener(this, view));
                
                // A bitmap available at once is shown immediately; otherwise the listener set
                // above receives it later.
                Bitmap bitmap = imageCache.loadBitmap(imageInfo);
                if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                }
        }
	}

}

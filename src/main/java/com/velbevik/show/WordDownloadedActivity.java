/*
 * Shows the locally stored word templates in a grid and previews them in a paged popup. From there
 * the user can delete one after confirming, or pick one to return to the caller. Templates are
 * read from the content provider into the shared templates list, which the grid adapter and the
 * preview pager both index by position. After a delete the list is refilled in place and both
 * views refresh. Thumbnails and previews load through a single RemoteImageCache, and a restored
 * instance finishes at once.
 */
package com.velbevik.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.WordTemplateDBAdapter;
import com.velbevik.show.database.data.WordTemplateInfo;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the preview pager's page-change listener and as the picture listener of each
 * previewed template; that picture callback does nothing here.
 */
public class WordDownloadedActivity extends BaseActivity 
implements ViewPager.OnPageChangeListener,
WordTemplateInfo.WordTemplatePicListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 被系统回收后重建时直接退出
		super.onCreate(null);
		if (savedInstanceState != null) {
			this.setResult(513);
			this.finish();
		} else {
			// Preview width scales 540 px of a 720 px reference width to this screen, and height
			// keeps a 3:4 ratio; on a 1080 px screen that is 1080 / 720 * 540 = 810 wide and 810 /
			// 3 * 4 = 1080 high.
			thumbWidth = (int) ((float)PxDpTransformer.getScreenWidth(this) / 720 * 540);
			thumbHeight = (int) ((float)thumbWidth / 3 * 4);
			
			// Views must be found before the list is loaded and the grid adapter is built, and the
			// placeholder choice depends on that adapter's count.
			setContentView(R.layout.word_downloaded_activity);
			initViews();
			getWordTemplates();
			initGrid();
			// The empty placeholder shows only when no stored template was read.
			if(gridAdapter.getCount() == 0){
				blankView.setVisibility(View.VISIBLE);
			}else{
				blankView.setVisibility(View.GONE);
			}
		}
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

	@Override
	public void finish() {
		super.finish();
		// Returning a template and the back button also end here, so every exit plays the same
		// slide animation.
		overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initViews() {
		bindBackButton();
		gridView = (GridView)findViewById(R.id.word_downloaded_gridview);
		blankView = findViewById(R.id.blank_download);
	}
	
	private void bindBackButton() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Built lazily on the first preview; the popup lives in the activity layout and is only shown
	 * or hidden.
	 */
	private void initPreviewPopup() {
		previewPopupView = findViewById(R.id.puzzle_downloaded_pop);
		previewPager = (ViewPager)previewPopupView.findViewById(R.id.hair_template_pop_pager);
		previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
		if (previewPager != null) {
			previewPager.setAdapter(previewPagerAdapter);
			previewPager.setOnPageChangeListener(this);
			// Keeps one page on each side of the current one alive.
			previewPager.setOffscreenPageLimit(1);
		}
		previewPopupView.findViewById(R.id.hair_template_pop_cancle).setOnClickListener(new OnClickListener() {  //取消
			public void onClick(View v) {
				// Cancel only hides the popup; nothing is selected.
				previewPopupView.setVisibility(View.GONE);
			}
		});
		
		leftArrow = (ImageView)previewPopupView.findViewById(R.id.hair_template_pop_left);  //左箭头
		leftArrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Arrows move one page with animation; onPageSelected then updates arrow
				// visibility.
				previewPager.setCurrentItem(previewPager.getCurrentItem() - 1, true);
			}
		});
		
		rightArrow = (ImageView)previewPopupView.findViewById(R.id.hair_template_pop_right);  //右箭头
		rightArrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				previewPager.setCurrentItem(previewPager.getCurrentItem() + 1, true);
			}
		});
	}
	
	/**
	 * Opens the preview at a grid position; positions outside the list are ignored.
	 */
	final void showPreview(int index) {
		if (index < 0 || index >= templates.size()) {
			return;
		}
		int position = index;
		
		if (previewPopupView == null) {
			initPreviewPopup();
		}
		
		// Only the end positions hide an arrow here; onPageSelected shows it again on other pages.
		if(position == 0){
			leftArrow.setVisibility(View.GONE);
		}
		if(position == templates.size() - 1){
			rightArrow.setVisibility(View.GONE);
		}
		
		// Because the adapter answers POSITION_NONE, this rebuilds every page from the current
		// list, so previews follow any delete made since the last showing.
		previewPagerAdapter.notifyDataSetChanged();
		previewPager.setCurrentItem(position);
		previewPopupView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Refills the list in place, clearing and reusing the same object, so the grid adapter and
	 * pager that hold it see the new rows. A null cursor leaves the old contents, and rows that
	 * fromCursor maps to null are skipped.
	 */
	private void getWordTemplates() {
		final Cursor templateContent = MKDataHelper.queryWordTemplates(this.getContentResolver());
		if (templateContent != null) {
			templates.clear();
			try {
				while (templateContent.moveToNext()) {
					WordTemplateInfo template = WordTemplateDBAdapter.fromCursor(templateContent);
					if (template != null) {
						templates.add(template);
					}
				}
			} catch (Exception e) {
				// 读取出错时保留已读取的部分
			} finally {
				// The cursor is closed on every path, including a read failure.
				templateContent.close();
			}
		}
	}
	
	/**
	 * Creates the image cache and adapter only once; later calls only pass in the current list and
	 * refresh.
	 */
	private void initGrid() {
		if (imageCache == null) {
			imageCache = new RemoteImageCache(this, 1, Common.SERVER_DIR, 50);
		}
		if (gridAdapter == null) {
			gridAdapter = new WordTemplateGridAdapter(this, templates);
			gridAdapter.setImageCache(imageCache);
		} else {
			gridAdapter.setTemplates(templates);
		}
		gridView.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
	}
	
	final void selectTemplate(int id) {
		returnTemplateId(id);
	}
	
	private void returnTemplateId(int id) {
		Intent intent = new Intent();
		// The id travels in the template_id extra with RESULT_FIRST_USER; the overridden finish
		// also plays the exit animation.
		intent.putExtra("template_id", id);
		this.setResult(Activity.RESULT_FIRST_USER, intent);
		this.finish();
	}
	
	//预览
	View previewPopupView;
	ViewPager previewPager;
	private PreviewPagerAdapter previewPagerAdapter;
	private GridView gridView;
	View blankView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	
	//Grid
	private RemoteImageCache imageCache;
	WordTemplateGridAdapter gridAdapter;
	
	/**
	 * Preview image size in pixels, set once in onCreate and applied by adjustPreviewSize.
	 */
	private int thumbWidth;
	private int thumbHeight;
	
	/**
	 * WordTemplate列表
	 */
	List<WordTemplateInfo> templates = new ArrayList<WordTemplateInfo>();
	
	/**
	 * Grid adapter over the template list: each cell shows a thumbnail that opens the preview,
	 * plus a button relabelled as delete that opens the delete confirmation.
	 */
	class WordTemplateGridAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		private RemoteImageCache imageCache;
		
		/**
		 * Shown code always passes the activity's own list here, so deletes reach the adapter
		 * through the shared object.
		 */
		private List<WordTemplateInfo> templates;
		
		public WordTemplateGridAdapter(Context context, List<WordTemplateInfo> templates) {
			inflater = LayoutInflater.from(context);
			this.templates = templates;
		}
		
		public void setImageCache(RemoteImageCache imageCache) {
			this.imageCache = imageCache;
		}
		
		public void setTemplates(List<WordTemplateInfo> templates) {
			this.templates = templates;
		}
		
		@Override
		public int getCount() {
			return templates.size();
		}

		@Override
		public Object getItem(int position) {
			// No item or id is provided; the listeners capture the position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the hair template screen's holder type; a recycled cell carries its holder in
			// the view tag.
			HairTemplateActivity.ThumbViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_word_template_gridview, null);
				holder = new HairTemplateActivity.ThumbViewHolder();
				holder.thumbImage = (ImageView) convertView.findViewById(R.id.template_image);
				holder.downloadButton = (Button) convertView.findViewById(R.id.template_download);
				holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.template_loading_layout);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.template_delete);
				convertView.setTag(holder);
			} else {
				holder = (HairTemplateActivity.ThumbViewHolder) convertView.getTag();
			}
			
			// Every bind resets the cell to its delete look, since a recycled view may come from
			// any position.
			holder.loadingLayout.setVisibility(View.GONE);
			holder.downloadButton.setBackgroundResource(R.drawable.btn_delete_word_selector);
			holder.downloadButton.setText(R.string.delete);
			holder.downloadButton.setTextColor(getResources().getColor(R.color.hair_template_tab_normal_color));
			
			WordTemplateInfo template = templates.get(position);
			if (template != null) {
				// Retags a recycled image view with this row's thumbnail URL before loading.
				holder.thumbImage.setTag(template.getThumbUrl());
				loadThumbnail(holder.thumbImage, template);
				// Listeners are recreated on every bind so they capture this row's position, not
				// the one the recycled view showed before.
				holder.thumbImage.setOnClickListener(new ItemClickListener(position));
				// The button's tag holds the holder so SelectItemClickListener2 can reach it from
				// the clicked view.
				holder.downloadButton.setTag(holder);
				holder.downloadButton.setOnClickListener(new SelectItemClickListener2(position));
				// The delete icon stays hidden but still gets a listener that opens the same
				// dialog.
				holder.deleteIcon.setVisibility(View.GONE);
				holder.deleteIcon.setOnClickListener(new SelectPositionClickListener(position));
			}
			return convertView;
		}	
		
		/**
		 * Loads a grid thumbnail through the cache, keyed by the MD5 of the URL bytes; a missing
		 * view, cache, URL or hash ends the load quietly.
		 */
		private void loadThumbnail(ImageView listView, WordTemplateInfo template) {
			if (listView == null) {
				return ;
			}
			
			if (imageCache == null) {
				return ;
			}
			
			String url = template.getThumbUrl();
			
			if (url == null || url.length() == 0) {
				return ;
			}
			
			String id = MD5Utils.getMD5(url.getBytes());
			if (id == null || id.length() == 0) {
				return ;
			}
			
			// The template keeps a reference to its grid image view.
			template.setListView(listView);
			
			ImageInfo params = new ImageInfo();
			params.setId(id);
			params.setImageUrl(url);
			params.setFormat(CompressFormat.JPEG);
			params.setQuality(100);
			params.setSample(false);
			params.setListener(new ImageSetListener(this, listView));
			Bitmap bitmap = imageCache.loadBitmap(params);
			// Only a bitmap returned at once is set here; a null return sets nothing.
			if (bitmap != null) {
				listView.setImageBitmap(bitmap);
			}
		}
		
		/**
		 * Opens the preview at the captured position; an id below 0 opens nothing.
		 */
		class ItemClickListener implements OnClickListener {
			
			private int id = -1;
			
			public ItemClickListener(int id) {
				this.id = id;
			}

			@Override
			public void onClick(View v) {
				if (id >= 0) {
					showPreview(id);
				}
			}
		}
		
		/**
		 * Handles the delete button: clicks are ignored while a delete runs; otherwise the
		 * position is recorded and the confirmation opens.
		 */
		class SelectItemClickListener2 implements OnClickListener {
			private int id = -1;
			
			public SelectItemClickListener2(int id) {
				this.id = id;
			}

			@Override
			public void onClick(View v) {
				if (id >= 0) {
					if(deleting){
						return;
					}
					// The holder comes from the button's own tag, set in getView.
					HairTemplateActivity.ThumbViewHolder holder = (HairTemplateActivity.ThumbViewHolder) v.getTag();
					if (holder.downloadButton != null) {
						selectedIndex = id;
						showDeleteDialog();
					}
				}
			}
		}
		
		/**
		 * Same as SelectItemClickListener2, but for the delete icon; it reads the holder from the
		 * icon's parent, so the icon must sit directly in the cell view whose tag holds it.
		 */
		class SelectPositionClickListener implements OnClickListener {
			private int id = -1;
			
			public SelectPositionClickListener(int id) {
				this.id = id;
			}

			@Override
			public void onClick(View v) {
				if (id >= 0) {
					if(deleting){
						return;
					}
					HairTemplateActivity.ThumbViewHolder holder = (HairTemplateActivity.ThumbViewHolder) ((View) v.getParent()).getTag();
					if (holder.downloadButton != null) {
						selectedIndex = id;
						showDeleteDialog();
					}
				}
			}
		}
		
	}
	
	@Override
	public void onPictureReady(WordTemplateInfo template, Bitmap bitmap, ImageView listView, ImageView pagerView, ImageView loadingImage, FrameLayout loadingFrame) {
		
	}
	
	/**
	 * Builds one PreviewFragment per template, on demand, by position.
	 */
	private class PreviewPagerAdapter extends FragmentStatePagerAdapter {
		
		public PreviewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new PreviewFragment(templates.get(position));
		}

		@Override
		public int getCount() {
			return templates.size();
		}
		
		@Override
		public int getItemPosition(Object object){
		   // Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages,
		   // so a shortened list never shows a stale template.
		   return POSITION_NONE;
		}

		
	}
	
	/**
	 * Inner fragment built with a constructor argument; lint's ValidFragment check is suppressed
	 * for it.
	 */
	@SuppressLint("ValidFragment")
	class PreviewFragment extends Fragment {
		
		/**
		 * Copied from the template on the first onCreateView and reused when the view is
		 * recreated.
		 */
		private String bigThumbUrl;
		private String thumbUrl;
		WordTemplateInfo template;
		
		public PreviewFragment(WordTemplateInfo template) {
			this.template = template;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.hair_template_pop_item, container, false);
			HairTemplateActivity.PreviewViewHolder holder = new HairTemplateActivity.PreviewViewHolder();
			holder.previewImage = (ImageView) rowView.findViewById(R.id.hair_template_pop_image);
			holder.downloadFailedLayout = (LinearLayout) rowView.findViewById(R.id.hair_template_pop_download_failed);
			holder.downloadButton = (Button) rowView.findViewById(R.id.hair_template_pop_download);
			holder.downloadingLayout = (RelativeLayout) rowView.findViewById(R.id.downloading_layout);
			holder.progressBar = (ProgressBar) rowView.findViewById(R.id.downloading_progress_bar);
			holder.progressText = (TextView) rowView.findViewById(R.id.downloading_progress);
			holder.cancelButton = (Button) rowView.findViewById(R.id.downloading_cancel);
			
			// Sizes the preview to thumbWidth by thumbHeight from onCreate.
			adjustPreviewSize(holder.previewImage);
			
			final FrameLayout wordTemplatePopLoading = (FrameLayout) rowView.findViewById(R.id.hair_template_pop_loading);
			final ImageView loadingImgView = (ImageView) rowView.findViewById(R.id.hair_loading_image);
			
			if (bigThumbUrl == null) {
				bigThumbUrl = template.getBigThumbUrl();
			}
			if (thumbUrl == null) {
				thumbUrl = template.getThumbUrl();
			}
			holder.previewImage.setTag(bigThumbUrl);
			// The loading frame and spinner image are passed in so the load can stop the spinner
			// when it shows an image.
			loadPreview(holder.previewImage, bigThumbUrl, thumbUrl, wordTemplatePopLoading, loadingImgView);
			
			template.setPagerView(holder.previewImage);
			template.setLoadingImage(loadingImgView);
			template.setWordTemplatePopLoading(wordTemplatePopLoading);
			// Registers this page's views on the template and makes the activity its picture
			// listener.
			template.setListener(WordDownloadedActivity.this);
			
			if (holder.downloadButton != null) {
				holder.downloadButton.setTag(holder);
				holder.downloadButton.setBackgroundResource(R.drawable.use_hair);
				holder.downloadButton.setText(R.string.use_puzzle);
				holder.downloadButton.setTextColor(getResources().getColor(R.color.white));
				// The page's button is relabelled for using the template, and its listener
				// receives this fragment.
				holder.downloadButton.setOnClickListener(new UseTemplateClickListener(this));
			}
			
			return rowView;
		}
		
		private void adjustPreviewSize(ImageView previewImage) {
			// The image's layout params must be RelativeLayout params, or the cast throws.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
			layoutParams.width = thumbWidth;
			layoutParams.height = thumbHeight;
			previewImage.setLayoutParams(layoutParams);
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
		 * Shows the large preview: the cached large image first, then a Wi-Fi request for it, then
		 * the small thumbnail or a default picture. Large images go in as the background drawable,
		 * and fallbacks go in as the foreground image.
		 */
		private void loadPreview(ImageView previewImage, String bigThumbUrl, String thumbUrl, FrameLayout loadingLayout, ImageView loadingImage) {
			if (previewImage == null || imageCache == null) {
				return ;
			}
			
			String id = null;
			
			if (bigThumbUrl == null || bigThumbUrl.length() == 0) {
				return ;
			}
			
			id = MD5Utils.getMD5(bigThumbUrl.getBytes());
			if (id == null || id.length() == 0) {
				return ;
			}
			
			ImageInfo params = new ImageInfo();
			params.setId(id);
			params.setImageUrl(bigThumbUrl);
			params.setFormat(CompressFormat.JPEG);
			params.setQuality(100);
			params.setSample(false);
			
			// A cache hit shows the large image at once, without starting the spinner.
			Bitmap bitmap = imageCache.getBitmapFromCache(params.getId());
			if (bitmap != null) {
				previewImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
			} else {
				startLoadingAnimation(loadingImage, loadingLayout);
				
				boolean wifi = CommonUtils.isWifiConnected(getActivity());
				// The id is reused for the small thumbnail: the MD5 of its URL, or null when it
				// has none.
				id = (thumbUrl == null || thumbUrl.length() == 0) ? null : MD5Utils.getMD5(thumbUrl.getBytes());
				boolean hasThumb = id != null && id.length() > 0;
				// Off Wi-Fi only the small thumbnail is tried, so without one the spinner stops
				// and the default picture shows.
				if (!hasThumb && !wifi) {
					loadingImage.clearAnimation();
					loadingLayout.setVisibility(View.GONE);
					previewImage.setImageResource(R.drawable.puzzle_template_item_default);
					return ;
				}
				
				ImageInfo imageParams = new ImageInfo();
				imageParams.setId(id);
				imageParams.setImageUrl(thumbUrl);
				imageParams.setFormat(CompressFormat.JPEG);
				imageParams.setQuality(100);
				imageParams.setSample(false);
				
				// On Wi-Fi the large image is requested with a listener; if it does not come back
				// at once, the cached small thumbnail or the default picture fills in and the
				// spinner keeps running.
				if (wifi) {
					params.setListener(new ImageLoadedWithBackgroundListener(this, previewImage, loadingImage, loadingLayout));
					bitmap = imageCache.loadBitmap(params);
					if (bitmap != null) {
						loadingImage.clearAnimation();
						loadingLayout.setVisibility(View.GONE);
						previewImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						bitmap = hasThumb ? imageCache.getBitmapFromCache(imageParams.getId()) : null;
						if (bitmap != null) {
							previewImage.setImageBitmap(bitmap);
						} else {
							previewImage.setImageResource(R.drawable.puzzle_template_item_default);
						}
					}
				} else {
					// Off Wi-Fi the small thumbnail is requested with a listener; a bitmap
					// returned at once hides the spinner, otherwise the default picture shows
					// while the spinner keeps turning.
					imageParams.setListener(new ImageLoadedListener(this, previewImage, loadingImage, loadingLayout));
					bitmap = imageCache.loadBitmap(imageParams);
					if (bitmap != null) {
						loadingImage.clearAnimation();
						loadingLayout.setVisibility(View.GONE);
						previewImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						previewImage.setImageResource(R.drawable.puzzle_template_item_default);
					}
				}
			}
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
		// Hides an arrow only at its end; with three templates, page 0 hides the left arrow and
		// page 2 the right, and with one template both stay hidden.
		if(position == 0){
			leftArrow.setVisibility(View.GONE);
		}else{
			leftArrow.setVisibility(View.VISIBLE);
		}
		if(position == templates.size() - 1){
			rightArrow.setVisibility(View.GONE);
		}else{
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	private void startLoadingAnimation(ImageView loadingImg, FrameLayout loadingLayout) {
		loadingLayout.setVisibility(View.VISIBLE);
		Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotateanimation);
		// A linear interpolator keeps the rotation at a constant speed.
		rotateAnim.setInterpolator(new LinearInterpolator());
		loadingImg.startAnimation(rotateAnim);
	}
	
	long lastOpenTime = 0;
	
	long lastClickTime = 0;
	
	PopupWindow deletePopup = null;
	
	/**
	 * Position in templates chosen for deletion, set by the cell listeners before the dialog
	 * opens; -1 until one is chosen.
	 */
	int selectedIndex = -1;
	
	/**
	 * True while a confirmed delete runs; the cell listeners ignore clicks meanwhile.
	 */
	boolean deleting = false;
	
	/**
	 * Shows the delete confirmation, building the popup once and reusing it afterwards. The
	 * confirm listener reads selectedIndex when pressed, so a reused popup deletes the most
	 * recently chosen template.
	 */
	final void showDeleteDialog() {
		if (deletePopup == null) {
			View deleteDialog = View.inflate(this, R.layout.delete_dialog, null);
			// -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
			deletePopup = new PopupWindow(deleteDialog, -1, -1, true);
			
			deletePopup.setOutsideTouchable(true);
			deletePopup.setAnimationStyle(android.R.style.Animation_Toast);
			deletePopup.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch reported outside the popup closes it and is consumed; other touches
					// go on to the popup's views.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						deletePopup.dismiss();
						return true;
					}
					return false;
				}
			});
			// The first call shows the popup before its buttons are wired; the wiring finishes
			// within the same call, on the UI thread, before any click is handled.
			deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			
			ImageView close = (ImageView) deleteDialog.findViewById(R.id.close);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePopup.dismiss();
				}
			});
			
			TextView cancel = (TextView) deleteDialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePopup.dismiss();
				}
			});
			
			TextView confirm = (TextView) deleteDialog.findViewById(R.id.confirm);
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePopup.dismiss();
					deleting = true;
					// Takes the template at the recorded position in the list as currently loaded,
					// before it is reloaded.
					WordTemplateInfo template = templates.get(selectedIndex);
					if (template == null) {
						return;
					}
					// Deletes the row by template id, then refills the shared list from the
					// provider and refreshes the grid and placeholder.
					MKDataHelper.deleteWordTemplate(getContentResolver(), template.getId());
					getWordTemplates();
					gridAdapter.setTemplates(templates);
					gridAdapter.notifyDataSetChanged();
					if(gridAdapter.getCount() == 0){
						blankView.setVisibility(View.VISIBLE);
					}else{
						blankView.setVisibility(View.GONE);
					}
					deleting = false;
				}
			});
		} else {
			// Later calls only show the same popup again.
			deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
}
